package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class ImagePropertiesPanel extends AbstractPropertiesDialogPanel {
    private static final String PREFIX = "dlg_imageproperties_";

    private PropertiesDef propertiesDef;

    public ImagePropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, ImagePropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);

        // This is set before refresh, because refresh passes it to processProps.
        propertiesDef = new PropertiesDef(componentName);

        refresh();
    }

    public void refresh() throws WRException {
        final String[] eles = {"name", "width", "rotation", "scalingMode", "horizontalAlig", "alt",
                "originalSize", "height", "verticalAlig", "pictureName", "title"};
        for (String ele : eles) {
            // For "pictureName", the label id is "dlg_imageproperties_pictureName" and the key is
            // "pictureName".
            addUIElement(ele, new Label(PREFIX + ele, ele, locale));
        }

        processProps(propertiesDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
