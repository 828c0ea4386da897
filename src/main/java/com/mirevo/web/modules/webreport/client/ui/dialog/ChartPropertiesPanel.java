package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 *UI model class for Chart properties panel
 */
class ChartPropertiesPanel extends AbstractPropertiesDialogPanel {
    /**
     * Same value as ChartProperties.ID_PREFIX, so dialog and panel element ids share one
     * namespace.
     */
    private static final String ID_PREFIX = "dlg_chartproperties_";
    private PropertiesDef propertiesDef;

    /**
     * Constructor
     *
     * @param viewName     view name
     * @param locale       locale
     * @param terminalId   terminal Id
     * @param channelId    channel Id
     * @param subReport    sub report name
     * @param componentCID component CID
     * @throws com.mirevo.web.WRException exception on transaction
     */
    public ChartPropertiesPanel(String viewName, Locale locale, ID terminalId, ID channelId,
                                String subReport, String componentCID) throws WRException {
        super(viewName, ChartPropertiesPanel.class.getName(), locale, terminalId, channelId,
                subReport, componentCID);
        // Must be set before refresh(), which passes it to processProps.
        this.propertiesDef = new PropertiesDef(componentCID);
        refresh();
    }

    public void refresh() throws WRException {
        // Each name is both the element key and the label key; "width" gets the id
        // "dlg_chartproperties_width".
        final String[] uiElements = {
                "seriesStart", "name", "seriesEnd", "width", "categoryEnd", "showLegend",
                "generalTab", "categoryStart", "showAxisY", "showGridlineY",
                "showGridlineX", "horizontalAlig", "showWall", "height",
                "showFloor", "showAxisX", "offsetTab"};
        // Not guarded by a flag: every refresh builds new Labels and adds them again under the
        // same keys.
        for (int i = 0; i < uiElements.length; i++)
            this.addUIElement(uiElements[i],
                    new Label(ID_PREFIX + uiElements[i], uiElements[i], this.locale));
        // Runs after all labels are added.
        processProps(propertiesDef);

    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
