/*
 * Builds the smallest label panel here, with only height, background and width, filled from the
 * component's PropertiesDef. The constructor creates the definition and then calls refresh.
 * refresh registers a Label for each id and then calls processProps. getJSONData returns the
 * inherited jsonObj.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class TabularPropertiesPanel extends AbstractPropertiesDialogPanel {

    /**
     * Matches TabularProperties.ID_PREFIX so that label ids fit the dialog.
     */
    private static final String ID_PREFIX = "dlg_tabularproperties_";
    private PropertiesDef propsDef;

    public TabularPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, TabularPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Must come before refresh, which passes propsDef to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException {
        // For example, "height" becomes "dlg_tabularproperties_height" and is keyed as "height".
        for(String uiElementId: new String[]{"height", "background", "width"})
            addUIElement(uiElementId, new Label(ID_PREFIX + uiElementId, uiElementId, locale));
        processProps(propsDef);
    }

    /**
     * Returns the inherited jsonObj as it stands.
     */
    public JSONObject getJSONData() {
        return jsonObj;
    }

}
