/*
 * Renders the print options panel. Its first refresh creates priority options 0 to 99, puts them
 * and the printer options from setPrinters into the default print attributes map, publishes that
 * map in the view context as "PRINT", and builds UI elements with the "print_" prefix. Every
 * refresh then binds the elements and sets the loop counts of the priority and printer template
 * sections.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Check;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.OptionEx;
import com.mirevo.web.modules.webreport.client.ui.Radio;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PrintPanel extends BaseUIModel {

   public Label labGeneral;
   public Label labMethod;
   public Label labLegend;
   public Label labPrinter;
   public Label labMediaTray;
   public Label labRange;
   public Label labTo;
   public Label labCopies;
   public Label labNumberCopies;
   public Label labAppearance;
   public Label labColor;
   public Label labQuality;
   public Label labSides;
   public Label labJob;
   public Label labPriority;
   public Label labJobName;
   public Label labUserName;

   public Check chkPrintToFile;
   public Check chkCollate;

   public Radio rdoAllPages;
   public Radio rdoRangePages;

   public Radio rdoMonochrome;
   public Radio rdoColor;

   public Radio rdoDraft;
   public Radio rdoNormal;
   public Radio rdoHigh;

   public Radio rdoOneSide;
   public Radio rdoDuplex;
   public Radio rdoTumble;

   private List priorities;
   private List printers;
   private List spareList;
   public  ArrayList methods;

   /**
    * Once this is set, the attribute map is not rebuilt. A setPrinters call after the first
    * refresh changes the field, but the map already in the view keeps the list it captured.
    */
   private boolean prepared = false;


   public PrintPanel(WRPTCActionEnv env) throws WRException {
      super(PrintPanel.class.getName());
      this.env = env;
   }

   private void prepare() {
      if(prepared)
         return;

      String pre = "print_";
      Map attrs = FormatTypes.PRINT.getDefaultAttributes();
      // Option i is labelled with the number i and gets index i, so labels and indices match. Only
      // option 0 is selected.
      priorities = new ArrayList(100);
      for(int i=0; i<100; ++i) {
         OptionEx opt = new OptionEx(Integer.toString(i));
         opt.setIndex(i);
         priorities.add(opt);
      }
      OptionEx firstOpt = (OptionEx)priorities.get(0);
      firstOpt.setSelected(true);
      attrs.put("prioritys", priorities);
      attrs.put("printers", printers);
      V.putContextValue("PRINT", attrs);
      buildUIElements(pre, attrs);

      prepared = true;
   }

   public void setPrinters(List printers) {
      this.printers = printers;
   }

   public void refresh() {
      prepare();
      bindsUIElements();

      ViewLogic vl = V.getViewLogic("prioritys");
      if (vl != null)
        vl.setIterations(priorities.size());

      vl = V.getViewLogic("printers");
      // If the template has a printers loop, setPrinters must have supplied a non-null list before
      // refresh. An empty list leaves that loop's iteration count untouched.
      if (vl != null && printers.size() > 0)
         vl.setIterations(printers.size());
   }

   public JSONObject getJSONData() {
      return null;
   }

}
