/*
 * Properties dialog for a label component that holds one panel and refreshes right after
 * construction.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class LabelProperties extends AbstractPropertiesDialog {

    public static final String ID_PREFIX = "dlg_labelproperties_";

    public LabelProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        refresh();
    }

    /**
     * panels.get(0) assumes this is the only panel added; its JSON data is appended to params.
     */
    protected void initPanels() throws WRException {
        panels.add(new LabelPropertiesPanel("LabelProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("LabelProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
}
