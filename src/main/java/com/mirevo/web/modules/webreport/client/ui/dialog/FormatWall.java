package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class FormatWall extends AbstractPropertiesDialog {
    public static final String ID_PREFIX = "dlg_formatwall_";

    public FormatWall(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);

        refresh();
    }

    protected void initPanels() throws WRException {
        panels.add(new FormatWallPanel("FormatWall", locale, terminalId, channelId, subReport, componentName));

        addUIModels("FormatWall", panels.get(0));
        // The panel's JSON data goes into params. panels.get(0) is this panel only if panels was
        // empty before the add.
        params.add(panels.get(0).getJSONData());
    }
}
