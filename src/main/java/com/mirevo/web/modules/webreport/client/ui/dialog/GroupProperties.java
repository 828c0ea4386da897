package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class GroupProperties extends AbstractPropertiesDialog {
    public static final String ID_PREFIX = "dlg_groupproperties_";

    public GroupProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        submitToTableAction("ChangeTableGroupPropertiesAction");
        refresh();
    }

    protected void initPanels() throws WRException {
        panels.add(new GroupPropertiesPanel("GroupProperties", locale, terminalId, channelId, subReport, componentName));

        addUIModels("GroupProperties", panels.get(0));
        // params receives the panel's JSON data. Index 0 assumes panels was empty before the add.
        params.add(panels.get(0).getJSONData());
    }
}
