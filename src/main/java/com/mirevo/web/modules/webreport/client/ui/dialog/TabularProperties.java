/*
 * Tabular properties dialog with a single panel. The constructor passes its arguments to the
 * superclass and then calls refresh. initPanels registers the panel under "TabularProperties" and
 * adds its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TabularProperties extends AbstractPropertiesDialog {

    /**
     * The same value as TabularPropertiesPanel's private prefix.
     */
    public static final String ID_PREFIX = "dlg_tabularproperties_";

    public TabularProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        refresh();
    }

    /**
     * The panel read back at index 0 is the new one only if panels was empty; its JSON is added to
     * params once.
     */
    protected void initPanels() throws WRException {
        panels.add(new TabularPropertiesPanel("TabularProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("TabularProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
}
