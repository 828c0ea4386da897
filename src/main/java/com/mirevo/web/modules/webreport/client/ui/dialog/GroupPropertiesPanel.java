package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class GroupPropertiesPanel extends AbstractPropertiesDialogPanel {
    private static final String PREFIX = "dlg_groupproperties_";

    /**
     * Holds the component name exactly as given; it is handed to processMultiProps as a string and
     * never parsed in this class.
     */
    private String props;

    public GroupPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(panelName, GroupPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // This is assigned before refresh; if the order were swapped, processMultiProps would
        // receive null.
        props = componentName;
        refresh();
    }

    public void refresh() throws WRException {
        // Each name serves as the label key and, with PREFIX, as the label id. For example,
        // "repeatGroupName" gives "dlg_groupproperties_repeatGroupName".
        final String[] eles = {"autofit", "logicCol", "name", "othersTab", "type", "bottomPadd", "generalTab",
                "foreground", "bold", "italic", "displayTab", "leftPadd", "leftLine", "ignoreHTMLTag", "shadowColor",
                "fontTab", "rightPadd", "verticalAlig", "shadow", "repeatGroupName", "width", "font", "strikethrough",
                "displayType", "rightLine", "size", "horizontalAlig", "borderTab", "topPadd", "bottomLine", "underline",
                "height", "wordWrap", "topLine", "background", "color", "textType", "barcodeType", "imageType",
                "textFieldType", "textAreaType", "checkboxType", "radioButtonType", "imageButtonType", "buttonType",
                "submitType", "resetType", "hiddenType", "expendDetailData"};
        for (String ele : eles) {
            addUIElement(ele, new Label(PREFIX + ele, ele, locale));
        }

        processMultiProps(props);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
