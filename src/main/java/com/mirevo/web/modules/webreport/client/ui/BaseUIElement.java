/*
 * Pairs an element id and name with localised display text and an optional set of string
 * properties. The value and the description are looked up through an NLSProvider under id +
 * "_value" and id + "_descs", and the name is returned when the provider gives null. The
 * properties are created on the first put and dropped by destroy.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;

import java.util.Locale;
import java.util.Properties;

public class BaseUIElement implements UIElement {

    private NLSProvider nlsProvider;
    private String id;
    private String name;
    private String valueKey;
    private String descsKey;
    private Properties properties;

    public BaseUIElement(String id, String name) {
        this.id = id;
        this.name = name;
        valueKey = id + "_value";
        descsKey = id + "_descs";
        // The default provider returns the key itself, so without a locale or provider, id
        // "lblTitle" gives the value "lblTitle_value" rather than the name.
        this.nlsProvider = new DumbNLSProvider();
    }

    public BaseUIElement(String id, String name, Locale locale) {
        this(id, name);
        nlsProvider = WRPTClientContext.getNLSProvider(locale);
    }

    public BaseUIElement(String category, String name, NLSProvider nlsProvider) {
        // The id is category followed by name: category "page" with name "title" gives id
        // "pagetitle" and value key "pagetitle_value". The default provider set by the delegated
        // constructor is then replaced.
        this(category + name, name);
        this.nlsProvider = nlsProvider;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public String getValue() {
        String value = nlsProvider.getNLSValue(valueKey);
        return value != null ? value : name;
    }

    @Override
    public String getDescs() {
        String descs = nlsProvider.getNLSValue(descsKey);
        return descs != null ? descs : name;
    }

    @Override
    public String get(String key) {
        // Returns null for every key until put is first called, and again after destroy.
        return properties != null ? properties.getProperty(key) : null;
    }

    @Override
    public final void put(String key, String value) {
        if (properties == null) {
            properties = new Properties();
        }
        properties.setProperty(key, value);
    }

    @Override
    public final NLSProvider getNLSProvider() {
        return nlsProvider;
    }

    @Override
    public final void setNLSProvider(NLSProvider nlsProvider) {
        this.nlsProvider = nlsProvider;
    }

    @Override
    public void destroy() {
        if (properties != null) {
            properties.clear();
            properties = null;
        }
    }

    private static class DumbNLSProvider implements NLSProvider {
        @Override
        public Locale getLocale() {
            return Locale.getDefault();
        }

        @Override
        public String getNLSValue(String key, String... params) {
            return key;
        }
    }

}
