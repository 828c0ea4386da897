package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class TableHeaderPropertiesPanel extends AbstractPropertiesDialogPanel {

    private static final String ID_PREFIX = "dlg_tableheaderproperties_";
    private PropertiesDef propsDef;

    /**
     * compID from the dialog arrives here as rtfID.
     */
    public TableHeaderPropertiesPanel(String pName, Locale locale, ID tmlID, ID dvID, String rtfID, String cID) throws WRException {
        super(pName, TableHeaderPropertiesPanel.class.getName(), locale, tmlID, dvID, rtfID, cID);
        // Must be assigned before refresh(), because processProps reads propsDef.
        propsDef = new PropertiesDef(cID);
        refresh();
    }

    /**
     * Same ids as the footer panel plus "repeatEachPage". Each label is keyed by its bare id, and
     * all labels are added before processProps runs.
     */
    public void refresh() throws WRException {
        for (String uiElementId : new String[]{"leftLine", "borderTab", "name", "bottomLine", "width", "height", "repeatEachPage", "generalTab", "topLine", "background", "rightLine", "color"})
            addUIElement(uiElementId, new Label(ID_PREFIX + uiElementId, uiElementId, locale));
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }

}
