package com.mirevo.web.modules.webreport.client;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The studio texts of one locale, from the bundle com.mirevo.web.modules.webreport.client.nls. A null locale means
 * English.
 */
public final class NLSProviderImpl implements NLSProvider {

	public static final String BUNDLE = "com.mirevo.web.modules.webreport.client.nls";

	private final Locale locale;

	private final ResourceBundle bundle;

	public NLSProviderImpl(Locale locale) {
		this.locale = locale != null ? locale : Locale.ENGLISH;
		bundle = ResourceBundle.getBundle(BUNDLE, this.locale);
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public String getNLSValue(String key, String... params) {
		if (key == null || !bundle.containsKey(key)) {
			return null;
		}
		String value = bundle.getString(key);
		return params.length == 0 ? value : MessageFormat.format(value, (Object[]) params);
	}
}
