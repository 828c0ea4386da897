/*
 * Builds the label panel for table header properties and fills it from the component's
 * PropertiesDef. The constructor creates the definition and then calls refresh. refresh adds a
 * localized Label for each fixed id and then calls processProps. getJSONData returns the inherited
 * jsonObj.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class TableHeaderPropertiesPanel extends AbstractPropertiesDialogPanel {

    /**
     * Must equal TableHeaderProperties.ID_PREFIX so that the header label ids fit the dialog.
     */
    private static final String ID_PREFIX = "dlg_tableheaderproperties_";
    private PropertiesDef propsDef;

    public TableHeaderPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, TableHeaderPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Assigned before refresh, since refresh passes it to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException {
        // The footer panel's ids plus "repeatEachPage", for example
        // "dlg_tableheaderproperties_repeatEachPage" keyed as "repeatEachPage".
        for (String uiElementId : new String[]{"leftLine", "borderTab", "name", "bottomLine", "width", "height", "repeatEachPage", "generalTab", "topLine", "background", "rightLine", "color"})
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
