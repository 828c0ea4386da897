/*
 * Table footer properties dialog with a single panel. The constructor sets the submit target to
 * "ChangeTableRowPropertiesAction", which is also the target of the header dialog, and only then
 * calls refresh. initPanels registers the panel and adds its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TableFooterProperties extends AbstractPropertiesDialog {

    public static final String ID_PREFIX = "dlg_tablefooterproperties_";

    public TableFooterProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
		// Called before refresh so that the submit action is already in place when refresh runs.
		submitToTableAction("ChangeTableRowPropertiesAction");
        refresh();
    }

    /**
     * The panel at index 0 is the one just added only if panels was empty; its JSON is added to
     * params once.
     */
    protected void initPanels() throws WRException {
        panels.add(new TableFooterPropertiesPanel("TableFooterProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("TableFooterProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }

    /**
     * Matches TableFooterPropertiesPanel's prefix, so the dialog and panel ids line up.
     */
    protected String getDialogIdPrefix() {
        return ID_PREFIX;
    }

}
