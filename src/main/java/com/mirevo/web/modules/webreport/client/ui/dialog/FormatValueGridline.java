package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class FormatValueGridline extends AbstractPropertiesDialog {
    public static final String ID_PREFIX = "dlg_formatvaluegridline_";

    public FormatValueGridline(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);

        refresh();
    }

    protected void initPanels() throws WRException {
        panels.add(new FormatValueGridlinePanel("FormatValueGridline", locale, terminalId, channelId, subReport, componentName));

        // Both the UI model registration and the params entry read panels.get(0), which relies on
        // panels having no earlier entry when this method runs.
        addUIModels("FormatValueGridline", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
}
