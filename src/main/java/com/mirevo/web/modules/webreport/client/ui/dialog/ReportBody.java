/*
 * Builds the report body properties dialog around one ReportBodyPanel. It initializes the base
 * dialog with the action environment and sets the submit action to ChangeMultiPropertiesAction
 * before the first refresh.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class ReportBody extends AbstractPropertiesDialog {

   public static final String ID_PREFIX = "dlg_formatpaper_";

   public ReportBody(Locale locale, ID terminalId, ID channelId, String subReport, String componentName, WRPTCActionEnv env) throws WRException {
      super(locale, terminalId, channelId, subReport, componentName);
      super.init(env);
      V.putContextValue("submitAction", "ChangeMultiPropertiesAction");
      refresh();
   }

   protected void initPanels() throws WRException {
      String pre = "ReportBody";
      // The panel also receives env so it can initialize itself the same way. It is the only
      // panel, so it sits at index 0.
      panels.add(new ReportBodyPanel(pre, locale, terminalId, channelId, subReport, componentName, env));
      addUIModels(pre, panels.get(0));
      params.add(panels.get(0).getJSONData());
   }

}
