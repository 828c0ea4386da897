/*
 * Panel that turns 45 footer property keys into localized labels, then processes the footer
 * component's PropertiesDef. The keys cover tabs, font, padding, lines, shadow and input types.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FooterPropertiesPanel extends AbstractPropertiesDialogPanel
{
    private static final String ID_PREFIX = "dlg_footerproperties_";
    private PropertiesDef propsDef;

    /**
     * propsDef is assigned first because refresh, which runs here, passes it to processProps. If
     * refresh ran earlier, processProps would receive null.
     */
    public FooterPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subRptName, String componentName) throws WRException {
        super(panelName, FooterPropertiesPanel.class.getName(), locale, terminalId, channelId, subRptName, componentName);
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException
    {
        // Keys are used exactly as spelled, so bottomPadd gives the element name bottomPadd and
        // the label id dlg_footerproperties_bottomPadd. Their order here is the order in which
        // addUIElement receives them.
        String[] prop = {
            "autofit","name","bottomPadd","generalTab","foreground",
            "bold","italic",
            "displayTab","leftPadd","leftLine",
            "ignoreHTMLTag",
            "shadowColor",
            "fontTab","rightPadd","text",
            "verticalAlig","shadow","width",
            "font","strikethrough","displayType","rightLine",
            "size",
            "horizontalAlig",
            "borderTab","topPadd",
            "bottomLine",
            "underline","height",
            "wordWrap",
            "topLine",
            "background",
            "color","textType","barcodeType","imageType","textFieldType","textAreaType","checkboxType",
            "radioButtonType","imageButtonType","buttonType","submitType","resetType","hiddenType"
        };
        for ( int i = 0; i < prop.length; i++ ) {
            addUIElement(prop[i], new Label(ID_PREFIX + prop[i], prop[i], locale));
        }
        // Runs only after all 45 labels have been added.
        processProps(propsDef);
    }

    /**
     * Returns the inherited jsonObj reference; no copy is made here.
     */
    public JSONObject getJSONData() {
        return jsonObj;
    }
}
