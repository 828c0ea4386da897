/*
 * Builds the label panel for the summary dialog and fills it from the component's properties. The
 * constructor creates a PropertiesDef for componentName, then refresh adds one localized Label for
 * each fixed element id and passes the definition to processProps. getJSONData hands the dialog
 * the inherited jsonObj, which the owning dialog adds to its params once the panel is built.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Panel made of label elements. Its data comes from the PropertiesDef for componentName.
 */
class SummaryPropertiesPanel extends AbstractPropertiesDialogPanel {

    /**
     * Must match SummaryProperties.ID_PREFIX so that the ids of the labels built here fit the
     * dialog's own element ids.
     */
    private static final String ID_PREFIX = "dlg_summaryproperties_";
    private PropertiesDef propsDef;

    public SummaryPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, SummaryPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Assigned before refresh because refresh passes propsDef to processProps; swapping these
        // two lines would pass null.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException {
        // Each id maps to a Label whose element id has the prefix, for example "bold" becomes
        // "dlg_summaryproperties_bold", and the Label is registered under the bare key "bold".
        for(String uiElementId: new String[]{"autofit", "format", "name", "bottomPadd", "generalTab", "foreground", "bold", "italic", "displayTab", "leftPadd", "leftLine", "ignoreHTMLTag", "shadowColor", "fontTab", "rightPadd", "verticalAlig", "shadow", "width", "font", "strikethrough", "displayType", "rightLine", "size", "horizontalAlig", "borderTab", "topPadd", "bottomLine", "underline", "height", "wordWrap", "topLine", "background", "color", "textType", "barcodeType", "imageType", "textFieldType", "textAreaType", "checkboxType", "radioButtonType", "imageButtonType", "buttonType", "submitType", "resetType", "hiddenType"})
            addUIElement(uiElementId, new Label(ID_PREFIX + uiElementId, uiElementId, locale));
        // Runs after every label is added, so the property definition is processed with the full
        // element set in place.
        processProps(propsDef);
    }

    /**
     * Returns the inherited jsonObj as it stands, with no copy and no rebuild.
     */
    public JSONObject getJSONData() {
        return jsonObj;
    }
}
