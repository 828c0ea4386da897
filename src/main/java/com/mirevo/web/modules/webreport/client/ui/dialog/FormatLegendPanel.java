/*
 * Panel that turns 36 legend keys, covering fill, border, margins, font, placement and label
 * spacing, into localized labels, then processes the component's PropertiesDef.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FormatLegendPanel extends AbstractPropertiesDialogPanel
{
    private static final String ID_PREFIX = "dlg_formatlegend_";
    private PropertiesDef propsDef;

    /**
     * propsDef is set before refresh because refresh ends by passing it to processProps.
     */
    public FormatLegendPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subRptName, String componentName) throws WRException {
        super(panelName, FormatLegendPanel.class.getName(), locale, terminalId, channelId, subRptName, componentName);
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException
    {
        // Case is kept as written, so LabelHorizontalSpacing gives the label id
        // dlg_formatlegend_LabelHorizontalSpacing while labelVerticalSpacing keeps its lower-case
        // start.
        String[] prop = {
            "fillType","fontRotation","rightMargin",
            "borderType","thickness","name",
            "lineStyle","topMargin",
            "generalTab",
            "fontEffect",
            "legend","labelVerticalSpacing","showValue",
            "placement","label",
            "fontStyle",
            "fontTab","leftMargin",
            "fontShearing",
            "transparency","secondaryPlacement",
            "bottomMargin",
            "fontStrikeout","width",
            "font","placementTab","size",
            "borderTab","LabelHorizontalSpacing","showPercent","reverseLabels",
            "height","wordWrap","showTips",
            "fontUnderline",
            "color"

        };
        for ( int i = 0; i < prop.length; i++ ) {
            addUIElement(prop[i], new Label(ID_PREFIX + prop[i], prop[i], locale));
        }
        // Runs after all 36 labels are in place.
        processProps(propsDef);
    }

    /**
     * Returns the base panel's jsonObj as it stands.
     */
    public JSONObject getJSONData() {
        return jsonObj;
    }
}
