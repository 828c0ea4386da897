/*
 * Builds the label panel for table-level properties. The constructor creates the PropertiesDef for
 * componentName and then calls refresh. refresh registers a localized Label for each fixed id and
 * then passes the definition to processProps. getJSONData returns the inherited jsonObj, which
 * TableProperties adds to its params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Panel of label elements for the table dialog. Its data comes from the PropertiesDef for componentName.
 */
class TablePropertiesPanel extends AbstractPropertiesDialogPanel {

    /**
     * Must equal TableProperties.ID_PREFIX so that label ids match the dialog's ids.
     */
    private static final String ID_PREFIX = "dlg_tableproperties_";
    private PropertiesDef propsDef;

    public TablePropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, TablePropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Has to precede refresh because refresh passes propsDef to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException {
        // For example, "cellAutoExpands" becomes "dlg_tableproperties_cellAutoExpands" and is
        // keyed as "cellAutoExpands"; "expandData" and "cellAutoExpands" are in this list but not
        // in the header or footer lists.
        for (String uiElementId : new String[]{"leftLine", "borderTab", "name", "bottomLine", "expandData", "width", "generalTab", "topLine", "background", "horizontalAlig", "cellAutoExpands", "rightLine", "color"})
            addUIElement(uiElementId, new Label(ID_PREFIX + uiElementId, uiElementId, locale));
        // Called after the labels are registered so that processing covers all thirteen.
        processProps(propsDef);
    }

    /**
     * Returns the inherited jsonObj without copying it.
     */
    public JSONObject getJSONData() {
        return jsonObj;
    }

}
