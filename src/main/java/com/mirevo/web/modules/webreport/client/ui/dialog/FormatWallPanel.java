package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FormatWallPanel extends AbstractPropertiesDialogPanel {
    private static final String PREFIX = "dlg_formatwall_";

    private PropertiesDef propertiesDef;

    public FormatWallPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, FormatWallPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);

        // This is assigned before refresh, which passes it to processProps.
        propertiesDef = new PropertiesDef(componentName);

        refresh();
    }

    public void refresh() throws WRException {
        final String[] eles = {"fillType", "bound", "transparency", "wall", "borderType", "thickness", "lineStyle", "borderTab", "generalTab", "color"};
        for (String ele : eles) {
            // With PREFIX "dlg_formatwall_", the element "bound" yields the label id
            // "dlg_formatwall_bound" and the key "bound".
            addUIElement(ele, new Label(PREFIX + ele, ele, locale));
        }

        processProps(propertiesDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
