/*
 * Provides the report body properties panel. Its UI elements are built once with the "reportbody_"
 * prefix, and each refresh binds them again and applies the component's PropertiesDef through
 * processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

public class ReportBodyPanel extends AbstractPropertiesDialogPanel {

   private static final String ID_PREFIX = "reportbody_";

   private PropertiesDef propertiesDef;

   private boolean uiBuilt = false;

   public Label generalTab;
   public Label borderTab;
   public Label labName;
   public Label labColor;
   public Label width;
   public Label leftLine;
   public Label bottomLine;
   public Label rightLine;
   public Label topLine;

   public ReportBodyPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName, WRPTCActionEnv env) throws WRException {
      super(panelName, ReportBodyPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
      // init(env) runs before propertiesDef is created and before refresh, so refresh works on an
      // initialized base panel.
      super.init(env);
      propertiesDef = new PropertiesDef(componentName);
      refresh();
   }

   /**
    * Keeps building apart from binding, so repeated refreshes rebind the elements without building
    * them again.
    */
   private void ensureUIBuilt() {
      if(uiBuilt)
         return;

      buildUIElements(ID_PREFIX, null);
      uiBuilt = true;
   }

   public void refresh() throws WRException {
      ensureUIBuilt();
      bindsUIElements();
      processProps(propertiesDef);
   }

   public JSONObject getJSONData() {
      return jsonObj;
   }

}
