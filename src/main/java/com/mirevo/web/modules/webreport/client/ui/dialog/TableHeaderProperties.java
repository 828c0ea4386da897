/*
 * Table header properties dialog with a single panel. The constructor sets the submit target to
 * "ChangeTableRowPropertiesAction", the same target the footer dialog uses, and then calls
 * refresh. initPanels registers the panel and adds its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TableHeaderProperties extends AbstractPropertiesDialog {

    public static final String ID_PREFIX = "dlg_tableheaderproperties_";

    public TableHeaderProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
		// Called before refresh, so the submit target is already set when refresh runs.
		submitToTableAction("ChangeTableRowPropertiesAction");
        refresh();
    }

    /**
     * Index 0 is the panel just added only if panels was empty before; its JSON is added to params
     * once, here.
     */
    protected void initPanels() throws WRException {
        panels.add(new TableHeaderPropertiesPanel("TableHeaderProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("TableHeaderProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
}
