package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Supplies the single panel of the parameter field properties dialog. Each refresh adds a Label
 * for every id in a fixed list; the list matches the label panel's except that it has "format" and
 * "fieldType" where that one has "text" and "Position". processProps then applies the field's
 * PropertiesDef, and getJSONData returns the resulting jsonObj.
 */
class ParamFieldPropertiesPanel extends AbstractPropertiesDialogPanel {

    /**
     * Same value as ParamFieldProperties.ID_PREFIX, so panel and dialog ids match.
     */
    private static final String ID_PREFIX = "dlg_paramfieldproperties_";
    private PropertiesDef propertiesDef;

    public ParamFieldPropertiesPanel(String name, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(name, ParamFieldPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Must be set before refresh, which hands it to processProps.
        propertiesDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException {
        for (String id : new String[] {"autofit", "format", "name", "bottomPadd", "generalTab"
                    , "foreground", "bold", "italic", "displayTab", "leftPadd", "leftLine", "ignoreHTMLTag"
                    , "shadowColor", "fontTab", "rightPadd", "verticalAlig", "shadow", "width", "font"
                    , "strikethrough", "displayType", "rightLine", "size", "horizontalAlig", "borderTab"
                    , "topPadd", "bottomLine", "underline", "height", "topLine", "background"
                    , "color", "textType", "barcodeType", "imageType", "textFieldType", "textAreaType"
                    , "checkboxType", "radioButtonType", "imageButtonType", "buttonType", "submitType", "resetType", "hiddenType", "fieldType", "wordWrap"
            }) {
            // For example, "format" gets the id "dlg_paramfieldproperties_format" and is added
            // under "format".
            addUIElement(id, new Label(ID_PREFIX + id, id, locale));
        }
        processProps(propertiesDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
