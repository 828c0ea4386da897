package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FormatValueGridlinePanel extends AbstractPropertiesDialogPanel {
    private static final String PREFIX = "dlg_formatvaluegridline_";

    private PropertiesDef propertiesDef;

    public FormatValueGridlinePanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, FormatValueGridlinePanel.class.getName(), locale, terminalId, channelId, subReport, componentName);

        // This must be set before refresh, because refresh passes it to processProps.
        propertiesDef = new PropertiesDef(componentName);

        refresh();
    }

    public void refresh() throws WRException {
        final String[] eles = {"transparency", "thickness", "lineStyle", "color"};
        for (String ele : eles) {
            // Each label id joins the prefix and the element name; for example, "thickness" gives
            // "dlg_formatvaluegridline_thickness".
            addUIElement(ele, new Label(PREFIX + ele, ele, locale));
        }

        processProps(propertiesDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
