/*
 * Table cell properties dialog with a single panel. The constructor passes its arguments to the
 * superclass and then calls refresh. initPanels creates the panel under the name
 * "TableCellProperties" but registers it with addUIModels under "TabularCellProperties".
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TableCellProperties extends AbstractPropertiesDialog {

    /**
     * Same value as TabularCellProperties.ID_PREFIX, so the table cell and tabular cell dialogs
     * produce the same element ids.
     */
    public static final String ID_PREFIX = "dlg_tabularcellproperties_";

    public TableCellProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        refresh();
    }

    /**
     * Index 0 refers to the panel just added only if panels was empty before this call; its JSON
     * data is added to params once, at this point.
     */
    protected void initPanels() throws WRException {
        panels.add(new TableCellPropertiesPanel("TableCellProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("TabularCellProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
	
}
