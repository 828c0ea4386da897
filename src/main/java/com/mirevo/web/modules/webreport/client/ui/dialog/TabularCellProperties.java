/*
 * Tabular cell properties dialog with a single panel. The constructor hands V the "submitAction"
 * key with the value "TabularCellPropertiesAction" before calling refresh. initPanels registers
 * the panel under "TabularCellProperties" and adds its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TabularCellProperties extends AbstractPropertiesDialog {

    public static final String ID_PREFIX = "dlg_tabularcellproperties_";

    public TabularCellProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
		// Done before refresh, so the submitAction value is already given to V when refresh runs.
		V.putContextValue("submitAction", "TabularCellPropertiesAction");
        refresh();
    }

    /**
     * Index 0 is the panel just added only if panels was empty; its JSON is added to params once.
     */
    protected void initPanels() throws WRException {
        panels.add(new TabularCellPropertiesPanel("TabularCellProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("TabularCellProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
	
}
