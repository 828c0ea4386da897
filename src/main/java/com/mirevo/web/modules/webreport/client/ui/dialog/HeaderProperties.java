package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class HeaderProperties extends AbstractPropertiesDialog {
    public static final String ID_PREFIX = "dlg_headerproperties_";

    public HeaderProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        submitToTableAction("ChangeHeaderPropertiesAction");
        refresh();
    }

    protected void initPanels() throws WRException {
        panels.add(new HeaderPropertiesPanel("HeaderProperties", locale, terminalId, channelId, subReport, componentName));

        addUIModels("HeaderProperties", panels.get(0));
        // panels.get(0) is the header panel only if panels was empty before the add above.
        params.add(panels.get(0).getJSONData());
    }
}
