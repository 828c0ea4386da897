/*
 * Supplies the single panel of the label properties dialog. Each refresh adds a Label, built with
 * the panel's locale, for every id in a fixed list of properties, tabs and field-type captions.
 * Then processProps applies the component's PropertiesDef, and getJSONData returns the inherited
 * jsonObj that the dialog collects into its params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class LabelPropertiesPanel extends AbstractPropertiesDialogPanel {

    /**
     * Same value as LabelProperties.ID_PREFIX, so the panel and the dialog share one id namespace.
     */
    private static final String ID_PREFIX = "dlg_labelproperties_";
    private PropertiesDef propertiesDef;

    public LabelPropertiesPanel(String name, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(name, LabelPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Must be assigned before refresh, which passes it to processProps.
        propertiesDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException {
        for (String id : new String[] {"autofit", "text", "name", "bottomPadd", "generalTab"
                    , "foreground", "bold", "italic", "displayTab", "leftPadd", "leftLine", "ignoreHTMLTag"
                    , "shadowColor", "fontTab", "rightPadd", "verticalAlig", "shadow", "width", "font"
                    , "strikethrough", "displayType", "rightLine", "size", "horizontalAlig", "borderTab"
                    , "topPadd", "bottomLine", "underline", "height", "wordWrap", "topLine", "background"
                    , "color", "textType", "barcodeType", "imageType", "textFieldType", "textAreaType"
                    , "checkboxType", "radioButtonType", "imageButtonType", "buttonType", "submitType", "resetType", "hiddenType", "Position"
            }) {
            // Each Label gets the prefixed id and is added under the bare id; for example, "text"
            // becomes "dlg_labelproperties_text".
            addUIElement(id, new Label(ID_PREFIX + id, id, locale));
        }
        // Runs after every Label has been added.
        processProps(propertiesDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
