package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class GroupFooterPanel extends AbstractPropertiesDialogPanel {
    private static final String PREFIX = "dlg_groupfooter_";

    private PropertiesDef propertiesDef;

    public GroupFooterPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, GroupFooterPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);

        // This must exist before refresh, which hands it to processProps.
        propertiesDef = new PropertiesDef(componentName);

        refresh();
    }

    public void refresh() throws WRException {
        // The element list is the same as in GroupHeaderPanel; only the label prefix differs. For
        // example, "name" becomes "dlg_groupfooter_name".
        final String[] eles = {"leftLine", "name", "bottomLine", "width", "borderTab", "height", "generalTab", "topLine",
                "background", "rightLine", "color"};
        for (String ele : eles) {
            addUIElement(ele, new Label(PREFIX + ele, ele, locale));
        }

        processProps(propertiesDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
