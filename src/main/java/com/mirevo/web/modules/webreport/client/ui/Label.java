/*
 * Element whose public value is read once at construction through getValue, so a later change of
 * provider does not update it. disabled holds either the attribute text disabled="disabled" or an
 * empty string. isEnabled is true exactly when that string is empty, and setEnabled is the inverse
 * of setDisabled.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.modules.webreport.client.NLSProvider;

import java.util.Locale;

public class Label extends BaseUIElement {

    public String value;
    public String disabled = "";

    public Label(String category, String name, Locale locale) {
        super(category, name, locale);
        value = getValue();
    }

    public Label(String category, String name, NLSProvider nlsProvider) {
        super(category, name, nlsProvider);
        value = getValue();
    }

    public final void setDisabled(boolean isDisabled) {
        disabled = isDisabled ? "disabled=\"disabled\"" : "";
    }

    public final String isDisabled() {
        return disabled;
    }

    public final boolean isEnabled() {
        return "".equals(disabled);
    }

    public final void setEnabled(boolean isEnabled) {
        setDisabled(!isEnabled);
    }
}
