/*
 * Panel that turns 28 category-format keys, covering fill, font, axis labels, value range and
 * scrolling, into localized labels, then processes the component's PropertiesDef.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FormatCategoryPanel extends AbstractPropertiesDialogPanel
{
    private static final String ID_PREFIX = "dlg_formatcategory_";
    private PropertiesDef propsDef;

    /**
     * propsDef is created before refresh, since processProps inside refresh receives it.
     */
    public FormatCategoryPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subRptName, String componentName) throws WRException {
        super(panelName, FormatCategoryPanel.class.getName(), locale, terminalId, channelId, subRptName, componentName);
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException
    {
        // Keys are kept exactly as spelled, so fontStrkeout becomes the label id
        // dlg_formatcategory_fontStrkeout. Every refresh creates 28 new labels.
        String[] prop = {
            "fillType","fontRotation",
            "thickness","increment","labelFontAutoOrien",
            "maxValue",
            "generalTab","angle",
            "fontEffect",
            "line",
            "fontTab","fontStyle",
            "labels",
            "valueControl",
            "fontShearing",
            "transparency","labelPosition",
            "font","size",
            "fontStrkeout","useStartValue","showAxisLabelTips",
            "minValue",
            "fontUnderline",
            "color","scrollableChart","scrollableVisibleValue",
            "displayAreaPercent"
        };
        for ( int i = 0; i < prop.length; i++ ) {
            addUIElement(prop[i], new Label(ID_PREFIX + prop[i], prop[i], locale));
        }
        processProps(propsDef);
    }

    /**
     * Returns the jsonObj held by the base panel.
     */
    public JSONObject getJSONData() {
        return jsonObj;
    }
}
