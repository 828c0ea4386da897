package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Supplies the single panel of the media properties dialog. A refresh adds one Label for each
 * playback, control and layout property id, then hands the component's PropertiesDef to
 * processProps. The resulting jsonObj is what the dialog collects.
 */
class MediaPropertiesPanel extends AbstractPropertiesDialogPanel {

    /**
     * Same value as MediaProperties.ID_PREFIX, so panel and dialog ids line up.
     */
    private static final String ID_PREFIX = "dlg_mediaproperties_";
    private PropertiesDef propertiesDef;

    public MediaPropertiesPanel(String name, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(name, MediaPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Assigned before refresh, because refresh passes it to processProps.
        propertiesDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException {
        for (String id : new String[] {"showTracker", "showControls", "name", "generalTab"
                    , "showCaption", "autoRewind", "showGotoBar", "alternateText", "showStatusBar", "playCount"
                    , "controlsTab", "autoStart", "showDisplay", "width", "showAudioControls", "showPositionControls"
                    , "horizontalAlig", "height"
            }) {
            // For example, "autoStart" gets the id "dlg_mediaproperties_autoStart" and is added
            // under "autoStart".
            addUIElement(id, new Label(ID_PREFIX + id, id, locale));
        }
        processProps(propertiesDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
