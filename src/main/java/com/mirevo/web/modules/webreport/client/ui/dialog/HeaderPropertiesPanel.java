package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class HeaderPropertiesPanel extends AbstractPropertiesDialogPanel {
    private static final String PREFIX = "dlg_headerproperties_";

    /**
     * Unlike the sibling panels, this one keeps no PropertiesDef field. refresh builds one on
     * demand.
     */
    public HeaderPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, HeaderPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        refresh();
    }

    public void refresh() throws WRException {
        final String[] eles = new String[]{"autofit", "name", "bottomPadd", "generalTab", "foreground", "bold",
                "italic", "displayTab", "leftPadd", "leftLine", "ignoreHTMLTag", "shadowColor", "fontTab",
                "rightPadd", "text", "verticalAlig", "shadow", "width", "font", "strikethrough", "displayType",
                "rightLine", "size", "horizontalAlig", "borderTab", "topPadd", "bottomLine", "underline",
                "height", "wordWrap", "topLine", "background", "color", "textType", "barcodeType", "imageType",
                "textFieldType", "textAreaType", "checkboxType", "radioButtonType", "imageButtonType",
                "buttonType", "submitType", "resetType", "hiddenType"};
        for (String ele : eles) {
            addUIElement(ele, new Label(PREFIX + ele, ele, locale));
        }
        // Only the first and last characters are checked. "{x}" takes the multi-properties route,
        // while "{x" or "x}" goes to processProps. A null componentName throws a
        // NullPointerException here.
        if (componentName.startsWith("{") && componentName.endsWith("}")) {
            processMultiProps(componentName);
        } else {
            // A fresh PropertiesDef is created on every refresh call that reaches this branch.
            processProps(new PropertiesDef(componentName));
        }
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
