/*
 * Label subtype used for dialog buttons; it adds no state and only forwards both constructors.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.modules.webreport.client.NLSProvider;

import java.util.Locale;

public class Button extends Label {

    public Button(String category, String name, Locale locale) {
        super(category, name, locale);
    }

    public Button(String category, String name, NLSProvider nlsProvider) {
        super(category, name, nlsProvider);
    }

}
