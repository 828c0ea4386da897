package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.client.ClientContext;

import java.util.Locale;

/**
 * The studio texts of one locale, from the bundle com.mirevo.web.modules.webreport.client.nls. A null locale means
 * English.
 */
public final class NLSProviderImpl extends ClientContext.BundleNLSProvider implements NLSProvider {

	public NLSProviderImpl(Locale locale) {
		super("com.mirevo.web.modules.webreport.client.nls", locale != null ? locale : Locale.ENGLISH);
	}
}
