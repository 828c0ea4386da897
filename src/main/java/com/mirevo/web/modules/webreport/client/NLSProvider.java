package com.mirevo.web.modules.webreport.client;

/**
 * Localized texts of the studio pages for one locale.
 */
public interface NLSProvider extends com.mirevo.web.client.NLSProvider {
}
