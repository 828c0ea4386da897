/*
 * Builds the label panel for table cell properties and fills it from the component's
 * PropertiesDef. The constructor creates the definition and then calls refresh. refresh adds one
 * localized Label for each fixed id and then calls processProps. The id list and prefix match
 * TabularCellPropertiesPanel exactly, so both panels produce the same labels.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class TableCellPropertiesPanel extends AbstractPropertiesDialogPanel {

    /**
     * Uses the "tabularcell" prefix, not a "tablecell" one, so these ids match those of the
     * tabular cell panel.
     */
    private static final String ID_PREFIX = "dlg_tabularcellproperties_";
    private PropertiesDef propsDef;

    public TableCellPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, TableCellPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Must be set before refresh, because refresh passes it straight to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException {
        // For example, "verticalTop" becomes the Label id "dlg_tabularcellproperties_verticalTop"
        // and is registered under the key "verticalTop"; the three vertical* ids appear in this
        // panel but not in the table panel.
        for(String uiElementId: new String[]{"verticalAlig", "width", "generalTab", "bottomPadd", "rightLine", "leftPadd", "leftLine", "horizontalAlig", "borderTab", "topPadd", "bottomLine", "height", "topLine", "background", "rightPadd", "color", "verticalBottom", "verticalCenter", "verticalTop"})
            addUIElement(uiElementId, new Label(ID_PREFIX + uiElementId, uiElementId, locale));
        // Runs after all labels are registered so that processing sees the complete set.
        processProps(propsDef);
    }

    /**
     * Returns the inherited jsonObj without building a new one.
     */
    public JSONObject getJSONData() {
        return jsonObj;
    }

}
