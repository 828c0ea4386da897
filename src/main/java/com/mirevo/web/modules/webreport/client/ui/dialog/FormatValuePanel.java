package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FormatValuePanel extends AbstractPropertiesDialogPanel {
    private static final String PREFIX = "dlg_formatvalue_";

    private PropertiesDef propertiesDef;

    public FormatValuePanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, FormatValuePanel.class.getName(), locale, terminalId, channelId, subReport, componentName);

        // This is built before refresh, because refresh reads it. If refresh ran first,
        // processProps would receive null.
        propertiesDef = new PropertiesDef(componentName);

        refresh();
    }

    public void refresh() throws WRException {
        // Each name is used twice: appended to PREFIX for the label id, and passed unchanged as
        // the label's second argument.
        final String[] eles = {"fillType", "fontRotation", "thickness", "increment", "labelFontAutoOrien",
                "maxValue", "generalTab", "fontTab", "angle", "fontEffect", "line", "fontStyle", "labels",
                "valueControl", "fontShearing", "transparency", "fontStrikeout", "labelPosition", "font",
                "size", "useStartValue", "minValue", "showAxisLabelTips", "fontUnderline", "color"};
        for (String ele : eles) {
            addUIElement(ele, new Label(PREFIX + ele, ele, locale));
        }

        // Properties are processed only after every label in the list has been registered.
        processProps(propertiesDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
