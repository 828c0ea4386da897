/*
 * Builds the crosstab properties panel. refresh registers one localized Label per name in a fixed
 * list, keyed by that name and given an element ID with the dlg_crosstabproperties_ prefix. It
 * then applies the component's properties from a PropertiesDef made from the component CID. The
 * constructor runs refresh once, so the panel is populated as soon as it exists.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 *UI model class for Crosstab properties panel
 */
class CrosstabPropertiesPanel extends AbstractPropertiesDialogPanel {
    private static final String ID_PREFIX = "dlg_crosstabproperties_";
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
    public CrosstabPropertiesPanel(String viewName, Locale locale, ID terminalId, ID channelId,
                                   String subReport, String componentCID) throws WRException {
        super(viewName, CrosstabPropertiesPanel.class.getName(), locale, terminalId, channelId,
                subReport, componentCID);
        this.propertiesDef = new PropertiesDef(componentCID);
        refresh();
    }

    public void refresh() throws WRException {
        final String[] uiElements = {
                "currentColBlockIndex", "rowTotalTop", "name", "othersTab",
                "horizontalGap", "itemsRowBlock", "generalTab", "leftLine",
                "tableStyle", "suppressColHeader", "suppressRowHeader", "aviodOrphanHeader",
                "currentRowBlockIndex", "colTotalLeft", "crosstabTab", "repeatColHeader",
                "rightLine", "outsideAggregateTitle", "boundaryValue", "horizontalAlig",
                "borderTab", "repeatAggregate", "bottomLine", "expandData",
                "verticalGap", "itemsColBlock", "blockGap", "topLine",
                "background", "color", "width"};
        // Each pass builds fresh Label objects; for example the name "width" yields key "width",
        // element ID "dlg_crosstabproperties_width", and the name itself as the second Label
        // argument.
        for (int i = 0; i < uiElements.length; i++)
            this.addUIElement(uiElements[i],
                    new Label(ID_PREFIX + uiElements[i], uiElements[i], this.locale));
        // Runs after all labels are registered, on every refresh.
        processProps(propertiesDef);

    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
