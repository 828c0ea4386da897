/*
 * Builds the RealMedia properties dialog with a single RealMediaPropertiesPanel and refreshes it
 * as soon as the base dialog is constructed.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class RealMediaProperties extends AbstractPropertiesDialog {

   public static final String ID_PREFIX = "dlg_realmediaproperties_";

   public RealMediaProperties(Locale locale,
                              ID terminalId,
                              ID channelId,
                              String subReport,
                              String componentName) throws WRException {
      super(locale, terminalId, channelId, subReport, componentName);
      refresh();
   }

   protected void initPanels() throws WRException {
      String pre = "RealMediaProperties";
      // This is the only panel added, so it sits at index 0. Its UI models are registered under
      // the "RealMediaProperties" prefix, and its JSON data goes into params.
      panels.add(new RealMediaPropertiesPanel(pre, locale, terminalId, channelId, subReport, componentName));
      addUIModels(pre, panels.get(0));
      params.add(panels.get(0).getJSONData());
   }

}
