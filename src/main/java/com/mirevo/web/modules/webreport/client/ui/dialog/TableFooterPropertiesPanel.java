/*
 * Builds the label panel for table footer properties and fills it from the component's
 * PropertiesDef. The constructor creates the definition and then calls refresh. refresh adds a
 * localized Label for each fixed id and then calls processProps. getJSONData returns the inherited
 * jsonObj to the owning dialog.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class TableFooterPropertiesPanel extends AbstractPropertiesDialogPanel {

    /**
     * Must equal TableFooterProperties.ID_PREFIX so that label ids fit the dialog's element ids.
     */
    private static final String ID_PREFIX = "dlg_tablefooterproperties_";
    private PropertiesDef propsDef;

    public TableFooterPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, TableFooterPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Set before refresh because refresh hands it to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException {
        // For example, "name" becomes "dlg_tablefooterproperties_name" and is keyed as "name";
        // this list is the header panel's list without "repeatEachPage".
        for (String uiElementId : new String[]{"leftLine", "borderTab", "name", "bottomLine", "width", "height", "generalTab", "topLine", "background", "rightLine", "color"})
            addUIElement(uiElementId, new Label(ID_PREFIX + uiElementId, uiElementId, locale));
        // Processes the definition only after all eleven labels are registered.
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }

}
