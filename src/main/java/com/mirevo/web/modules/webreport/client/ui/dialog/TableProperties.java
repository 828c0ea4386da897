/*
 * Table properties dialog with a single panel that shows table-level properties. The constructor
 * passes its arguments to the superclass and then calls refresh. initPanels registers the panel
 * under "TableProperties" and adds the panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class TableProperties extends AbstractPropertiesDialog {

    /**
     * Shared with TablePropertiesPanel so that the dialog and panel ids agree.
     */
    public static final String ID_PREFIX = "dlg_tableproperties_";

    public TableProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        refresh();
    }

    /**
     * The panel at index 0 is the one just added only if panels started out empty; its JSON is
     * added to params once.
     */
    protected void initPanels() throws WRException {
        panels.add(new TablePropertiesPanel("TableProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("TableProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }

    /**
     * Returns the same prefix the panel uses for its labels.
     */
    protected String getDialogIdPrefix() {
        return ID_PREFIX;
    }
}
