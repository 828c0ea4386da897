/*
 * Builds the print dialog for the current report window. Its first refresh prepares a print export
 * definition holding the report's job name and the user's ID, fetches the available printers from
 * the web report service, and builds UI elements under the "print_" prefix. Each refresh then
 * writes the printer details as JSON, the serialized export definition and a new PrintPanel's HTML
 * into the view slots the template defines. It then binds the UI elements.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.PrinterInfo;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.OptionEx;
import com.mirevo.web.util.FileUtil;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PrintDialog extends BaseUIModel {

   public static final String ID_PREFIX = "print_";

   public Button btnOk;
   public Button btnCancel;
   public Button btnHelp;
   public Button btnPageSetup;

   private List printerOptions;
   private String printerInfos;
   private String printExportDef;
   /**
    * Makes prepare() build the export definition, printer lookup and UI elements once per
    * instance. Later refreshes reuse the cached strings and the cached printer options.
    */
   private boolean prepared = false;


   public PrintDialog(WRPTCActionEnv env) throws WRException {
      super(PrintDialog.class.getName());
      this.env = env;
   }

   private void prepare() throws WRException {
      if(prepared)
         return;

      FormatTypes.Type type = FormatTypes.PRINT;
      ExportDef exportDef = new ExportDef(type.intType());
      exportDef.setAttributes(type.getDefaultAttributes());

      String jobName = env.getReportWindow().getReport().getReportInfo().getReportName();
      jobName = FileUtil.getFileNameWithoutSuffix(jobName);
      exportDef.get("job_name").setValue(jobName);
      String userName = env.getReportWindow().getUserInfo().getUserID();
      exportDef.get("user_name").setValue(userName);

      printExportDef = exportDef.toString();
      printerInfos = buildPrinterInfos();

      buildUIElements(ID_PREFIX, null);

      prepared = true;
   }
   public void refresh() throws WRException {
      prepare();

      ViewLogic vl = V.getViewLogic("printerinfos");
      if(vl != null)
        vl.setValue(printerInfos);

      vl = V.getViewLogic("exportdef");
      if(vl != null)
        vl.setValue(printExportDef);

      vl = V.getViewLogic("printpanel");
      if (vl != null) {
         PrintPanel panel = new PrintPanel(env);
         panel.setPrinters(printerOptions);
         panel.refresh();
         vl.setValue(panel.getHtmlString());
      }
      bindsUIElements();
   }

   public JSONObject getJSONData() {
      return null;
   }

   private String buildPrinterInfos() throws WRException {
      JSONObject jprinterInfos = new JSONObject();
      Result result = env.getWebReportService().getAvailablePrinters();
      // A non-zero error code aborts preparation with a WRException carrying that code. Because
      // this happens before prepared is set, the next refresh tries again.
      if(result.getErrorCode() != 0) {
          throw new WRException(result.getErrorCode());
      }
      Collection printerInfos = (Collection)result.getResultObject();
      printerOptions = new ArrayList();
      int loop = 0;
      for (Iterator iter = printerInfos.iterator(); iter.hasNext(); ) {
         PrinterInfo pi = (PrinterInfo)iter.next();
         String name = pi.getPritnerName();
         OptionEx opt = new OptionEx(name);
         // Only the first printer in the service's order is preselected, and each option's index
         // is its position in that order, starting at 0. An empty printer collection leaves
         // printerOptions empty and makes this method return "{}".
         if (loop == 0)
            opt.setSelected(true);
         opt.setIndex(loop++);
         printerOptions.add(opt);
         try {
            // The JSON is keyed by printer name, so a later printer with the same name replaces
            // the earlier entry while both remain in the options. On a JSONException the stack
            // trace is printed, that printer is left out of the JSON, and its option is kept.
            jprinterInfos.put(name, pi.toJSONObject());
         } catch (JSONException ex) {
            ex.printStackTrace();
         }
      }

      return jprinterInfos.toString();
   }

}
