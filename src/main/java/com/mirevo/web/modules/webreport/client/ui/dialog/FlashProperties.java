/*
 * Dialog that holds a single Flash properties panel. The constructor calls refresh, and initPanels
 * adds the panel, registers it under the name FlashProperties and adds its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class FlashProperties extends AbstractPropertiesDialog
{
    public static final String ID_PREFIX = "dlg_flashproperties_";

    public FlashProperties(Locale locale, ID terminalId, ID channelId, String subRptName, String componentName) throws WRException {
        super(locale, terminalId, channelId, subRptName, componentName);
        refresh();
    }

    protected void initPanels() throws WRException
    {
        panels.add(new FlashPropertiesPanel("FlashProperties", locale, terminalId, channelId, subReport, componentName));
        // get(0) refers to the panel just added only while panels was empty before this call.
        addUIModels("FlashProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }

}
