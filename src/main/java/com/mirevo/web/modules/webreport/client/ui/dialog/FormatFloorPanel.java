/*
 * Panel that labels eight floor keys covering fill, transparency, border and color, then processes
 * the component's PropertiesDef.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FormatFloorPanel extends AbstractPropertiesDialogPanel
{
    private static final String ID_PREFIX = "dlg_formatfloor_";
    private PropertiesDef propsDef;

    /**
     * The propsDef assignment must precede refresh, which passes the field to processProps.
     */
    public FormatFloorPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subRptName, String componentName) throws WRException {
        super(panelName, FormatFloorPanel.class.getName(), locale, terminalId, channelId, subRptName, componentName);
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException
    {
        String[] prop = {
            "fillType","transparency",
            "borderType","thickness","lineStyle",
            "borderTab",
            "generalTab",
            "color"
        };
        for ( int i = 0; i < prop.length; i++ ) {
            // For example, borderType becomes the element borderType with the label id
            // dlg_formatfloor_borderType. All eight labels are added before processProps runs.
            addUIElement(prop[i], new Label(ID_PREFIX + prop[i], prop[i], locale));
        }
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
