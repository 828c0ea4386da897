/*
 * Summary properties dialog with a single panel that shows the summary component's properties. The
 * constructor passes its arguments to the superclass and then calls refresh. initPanels adds the
 * panel, registers it under "SummaryProperties" and adds the panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class SummaryProperties extends AbstractPropertiesDialog {

    public static final String ID_PREFIX = "dlg_summaryproperties_";

    public SummaryProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        refresh();
    }

    /**
     * Reads the panel back at index 0, which is the one just added only if panels was empty before
     * this call; the panel's JSON is added to params at this point, once, not on each refresh.
     */
    protected void initPanels() throws WRException {
        panels.add(new SummaryPropertiesPanel("SummaryProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("SummaryProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }

    /**
     * Gives the same prefix as SummaryPropertiesPanel uses, so the dialog and panel element ids
     * share one namespace.
     */
    protected String getDialogIdPrefix() {
        return ID_PREFIX;
    }
}
