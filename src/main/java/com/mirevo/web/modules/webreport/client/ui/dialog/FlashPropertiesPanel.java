/*
 * Panel that turns eight Flash movie property keys into localized labels and then processes the
 * PropertiesDef of the named component.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FlashPropertiesPanel extends AbstractPropertiesDialogPanel
{
    private static final String ID_PREFIX = "dlg_flashproperties_";
    private PropertiesDef propsDef;

    /**
     * propsDef is set before refresh because refresh hands it to processProps.
     */
    public FlashPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subRptName, String componentName) throws WRException {
        super(panelName, FlashPropertiesPanel.class.getName(), locale, terminalId, channelId, subRptName, componentName);
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException
    {
        String[] prop = {
            "horizontalAlig","play",
            "alternateText","loop",
            "name","width","height",
            "movieQuality"
        };
        // Each call creates new Label objects for every key in the list.
        for ( int i = 0; i < prop.length; i++ ) {
            // Each key is passed unprefixed as the element name and as the label's second
            // argument, and with the prefix as the label's first argument, so play gives
            // dlg_flashproperties_play.
            addUIElement(prop[i], new Label(ID_PREFIX + prop[i], prop[i], locale));
        }
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
