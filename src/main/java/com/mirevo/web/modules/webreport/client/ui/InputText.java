/*
 * Text-input element that is localised through the locale constructor and also stores a free
 * string value, which is null until it is set.
 */
package com.mirevo.web.modules.webreport.client.ui;

import java.util.Locale;

public class InputText extends BaseUIElement {

    private String stringValue;

    public InputText(String id, String name, Locale locale) {
        super(id, name, locale);
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

}
