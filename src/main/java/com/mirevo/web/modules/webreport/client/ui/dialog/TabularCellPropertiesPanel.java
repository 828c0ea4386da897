/*
 * Builds the label panel for tabular cell properties and fills it from the component's
 * PropertiesDef. The constructor creates the definition and then calls refresh. refresh adds a
 * localized Label for each fixed id and then calls processProps. The prefix and the nineteen ids
 * are identical to TableCellPropertiesPanel's.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class TabularCellPropertiesPanel extends AbstractPropertiesDialogPanel {

    /**
     * Equal to TabularCellProperties.ID_PREFIX and to the table cell prefix as well.
     */
    private static final String ID_PREFIX = "dlg_tabularcellproperties_";
    private PropertiesDef propsDef;

    public TabularCellPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, TabularCellPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Set before refresh because refresh passes it to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException {
        // For example, "leftPadd" becomes "dlg_tabularcellproperties_leftPadd" and is keyed as
        // "leftPadd".
        for(String uiElementId: new String[]{"verticalAlig", "width", "generalTab", "bottomPadd", "rightLine", "leftPadd", "leftLine", "horizontalAlig", "borderTab", "topPadd", "bottomLine", "height", "topLine", "background", "rightPadd", "color", "verticalBottom", "verticalCenter", "verticalTop"})
            addUIElement(uiElementId, new Label(ID_PREFIX + uiElementId, uiElementId, locale));
        // Runs once every label exists, so processing sees all nineteen.
        processProps(propsDef);
    }

    /**
     * Returns the inherited jsonObj unchanged.
     */
    public JSONObject getJSONData() {
        return jsonObj;
    }

}
