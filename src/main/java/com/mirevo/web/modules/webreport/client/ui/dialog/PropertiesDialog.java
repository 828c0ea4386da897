/*
 * Satisfies the Dialog interface on top of BaseUIModel while keeping no panels or data. Each query
 * answers zero or null, and each operation, including adding a panel or refreshing, returns
 * without effect.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import org.json.JSONObject;

public final class PropertiesDialog extends BaseUIModel implements Dialog {

   public PropertiesDialog(String category) throws WRException {
      super(category);
   }

   public void destroy() {

   }

   public void addDialogPanel(DialogPanel panel) {

   }

   public DialogPanel getActiveDialogPanel() {
      return null;
   }

   public void gotoPanel(String id) {

   }

   public int size() {
      return 0;
   }

   public JSONObject getJSONData() throws WRException {
      return null;
   }

   public void refresh() throws WRException {

   }
}
