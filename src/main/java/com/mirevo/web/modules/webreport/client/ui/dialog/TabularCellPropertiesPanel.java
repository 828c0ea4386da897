package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class TabularCellPropertiesPanel extends AbstractPropertiesDialogPanel {

    private static final String ID_PREFIX = "dlg_tabularcellproperties_";
    private PropertiesDef propsDef;

    /**
     * Same id list and prefix as TableCellPropertiesPanel.
     */
    public TabularCellPropertiesPanel(String pName, Locale locale, ID tmlID, ID dvID, String rtfID, String cID) throws WRException {
        super(pName, TabularCellPropertiesPanel.class.getName(), locale, tmlID, dvID, rtfID, cID);
        // Must be set before refresh(), because processProps reads propsDef.
        propsDef = new PropertiesDef(cID);
        refresh();
    }

    /**
     * Each label is keyed by its bare id. All labels are added before processProps runs.
     */
    public void refresh() throws WRException {
        for(String uiElementId: new String[]{"verticalAlig", "width", "generalTab", "bottomPadd", "rightLine", "leftPadd", "leftLine", "horizontalAlig", "borderTab", "topPadd", "bottomLine", "height", "topLine", "background", "rightPadd", "color", "verticalBottom", "verticalCenter", "verticalTop"})
            addUIElement(uiElementId, new Label(ID_PREFIX + uiElementId, uiElementId, locale));
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }

}
