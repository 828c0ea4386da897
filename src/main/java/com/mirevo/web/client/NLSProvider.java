package com.mirevo.web.client;

import java.util.Locale;

/**
 * Localized texts of one locale, by key.
 */
public interface NLSProvider {

	Locale getLocale();

	/**
	 * @return the text of key with params put in its {0}, {1}... places, or null for an unknown key
	 */
	String getNLSValue(String key, String... params);
}
