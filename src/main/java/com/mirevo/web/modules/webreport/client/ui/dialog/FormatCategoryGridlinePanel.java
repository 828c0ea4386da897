/*
 * Panel that labels four gridline keys (transparency, thickness, lineStyle and color), then
 * processes the component's PropertiesDef.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FormatCategoryGridlinePanel extends AbstractPropertiesDialogPanel
{
    private static final String ID_PREFIX = "dlg_formatcategorygridline_";
    private PropertiesDef propsDef;

    /**
     * propsDef is filled before refresh, because refresh uses it as its last step.
     */
    public FormatCategoryGridlinePanel(String panelName, Locale locale, ID terminalId, ID channelId, String subRptName, String componentName) throws WRException {
        super(panelName, FormatCategoryGridlinePanel.class.getName(), locale, terminalId, channelId, subRptName, componentName);
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException
    {
        String[] prop = {
            "transparency","thickness","lineStyle","color"
        };
        for ( int i = 0; i < prop.length; i++ ) {
            // For example, thickness gives the element thickness with a label id of
            // dlg_formatcategorygridline_thickness. Every refresh builds four new labels.
            addUIElement(prop[i], new Label(ID_PREFIX + prop[i], prop[i], locale));
        }
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
