/*
 * Checkbox element based on Button. checked holds either the attribute text checked="checked" or
 * an empty string, and isChecked returns that string rather than a boolean.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.modules.webreport.client.NLSProvider;

import java.util.Locale;

public class Check extends Button {

    public String checked = "";

    public Check(String category, String name, Locale locale) {
        super(category, name, locale);
    }

    public Check(String category, String name, NLSProvider nlsProvider) {
        super(category, name, nlsProvider);
    }

    public final String isChecked() {
        return checked;
    }

    public final void setChecked(boolean isChecked) {
        this.checked = isChecked ? "checked=\"checked\"" : "";
    }

}
