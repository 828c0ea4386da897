/*
 * Defines a radio control that adds nothing to Check. Both constructors only forward to it, one
 * taking a locale and the other an NLSProvider.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.modules.webreport.client.NLSProvider;

import java.util.Locale;

public class Radio extends Check {

	public Radio(String id, String name, Locale locale) {
		super(id, name, locale);
	}

	public Radio(String category, String name, NLSProvider nlsProvider) {
		super(category, name, nlsProvider);
	}
}
