/*
 * Builds the special field properties dialog around one SpecialFieldPropertiesPanel and sets the
 * submit action to ChangeMultiPropertiesAction before the first refresh. It does not call init
 * with an action environment.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class SpecialFieldProperties extends AbstractPropertiesDialog {

   public static final String ID_PREFIX = "dlg_specialfieldproperties_";

   public SpecialFieldProperties(Locale locale,
                              ID terminalId,
                              ID channelId,
                              String subReport,
                              String componentName) throws WRException {
      super(locale, terminalId, channelId, subReport, componentName);
      V.putContextValue("submitAction", "ChangeMultiPropertiesAction");
      refresh();
   }

   protected void initPanels() throws WRException {
      String pre = "SpecialFieldProperties";

      // This is the only panel, at index 0. Its UI models go under the "SpecialFieldProperties"
      // prefix, and its JSON data goes into params.
      panels.add(new SpecialFieldPropertiesPanel(pre, locale, terminalId, channelId, subReport, componentName));
      addUIModels(pre, panels.get(0));
      params.add(panels.get(0).getJSONData());
   }

}
