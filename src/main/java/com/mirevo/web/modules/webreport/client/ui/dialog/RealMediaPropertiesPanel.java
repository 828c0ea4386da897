/*
 * Supplies the single panel of the RealMedia properties dialog. Each refresh adds a Label for each
 * of the 29 RealMedia setting ids and then lets processProps apply the component's PropertiesDef.
 * getJSONData returns the jsonObj held by the base panel.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class RealMediaPropertiesPanel extends AbstractPropertiesDialogPanel {

   private static final String ID_PREFIX = "dlg_realmediaproperties_";

   private PropertiesDef propertiesDef;

   public RealMediaPropertiesPanel(String panelName,
                                   Locale locale,
                                   ID terminalId,
                                   ID channelId,
                                   String subReport,
                                   String componentName) throws WRException {

      super(panelName, RealMediaPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);

      // Must be assigned before refresh, which passes it to processProps.
      propertiesDef = new PropertiesDef(componentName);
      refresh();
   }

   public void refresh() throws WRException {
      String[] ids = new String[] {"imageWindow", "name",
                                   "allControls", "generalTab",
                                   "positionSlider", "alternateText",
                                   "loop", "volumeSlider",
                                   "controlsTab", "controlPanel",
                                   "muteButtonVolumeSlider", "positionField",
                                   "autoStart", "homeControl",
                                   "width", "pauseButton",
                                   "inforField", "statusBar",
                                   "height", "playButton",
                                   "statusField", "forwardButton",
                                   "mute", "loopNumber",
                                   "rewindButton", "stopButton",
                                   "center", "volumeInfor",
                                   "inforPanel"};

      for(int i=0; i<ids.length; ++i) {
         // Each label is registered under its bare key, such as "loop", with the element id
         // "dlg_realmediaproperties_loop". The labels are added again on every refresh, not only
         // the first.
         addUIElement(ids[i], new Label(ID_PREFIX + ids[i], ids[i], locale));
      }

      // Runs after all labels exist, on every refresh, and uses the PropertiesDef built once in
      // the constructor.
      processProps(propertiesDef);
   }

   public JSONObject getJSONData() {
      return jsonObj;
   }
}
