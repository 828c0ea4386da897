/*
 * Supplies the special field properties panel. Each refresh registers a Label with the panel's
 * locale for every field setting id, fills the FieldTypeList template loop with three field type
 * options from EnumerationConstant.SYSTEM_FIELD_TYPE, and then applies the component's
 * PropertiesDef through processProps. getJSONData returns the base panel's jsonObj.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Option;
import com.mirevo.web.util.ID;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jet.naming.EnumerationConstant;

class SpecialFieldPropertiesPanel extends AbstractPropertiesDialogPanel {

   private static final String ID_PREFIX = "dlg_specialfieldproperties_";

   private PropertiesDef propertiesDef;

   public SpecialFieldPropertiesPanel(String panelName,
                                      Locale locale,
                                      ID terminalId,
                                      ID channelId,
                                      String subReport,
                                      String componentName) throws WRException {

      super(panelName, SpecialFieldPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);

      // Assigned before refresh, which needs it for processProps.
      propertiesDef = new PropertiesDef(componentName);

      refresh();
   }

   public void refresh() throws WRException {
      String[] ids = new String[] {"autofit",                 "format",
                                   "name",                    "bottomPadd",
                                   "generalTab",              "foreground",
                                   "bold",                    "italic",
                                   "displayTab",              "leftPadd",
                                   "leftLine",                "ignoreHTMLTag",
                                   "shadowColor",             "fontTab",
                                   "rightPadd",               "verticalAlig",
                                   "shadow",                  "width",
                                   "font",                    "strikethrough",
                                   "displayType",             "rightLine",
                                   "size",                    "horizontalAlig",
                                   "borderTab",               "topPadd",
                                   "bottomLine",              "underline",
                                   "height",                  "topLine",
                                   "background",              "color",
                                   "textType",                "barcodeType",
                                   "imageType",               "textFieldType",
                                   "textAreaType",            "checkboxType",
                                   "radioButtonType",         "imageButtonType",
                                   "buttonType",              "submitType",
                                   "resetType",               "hiddenType",
                                   "fieldType",               "wordWrap",
                                   "Position"};

      for(int i=0; i<ids.length; ++i) {
         // Each label is registered under its bare key, such as "bold", with the element id
         // "dlg_specialfieldproperties_bold". The labels are added again on every refresh.
         addUIElement(ids[i], new Label(ID_PREFIX + ids[i], ids[i], locale));
      }


     ViewLogic vl = V.getViewLogic("FieldTypeList");
     List list = createFieldTypeOptions();
     // The option list is built on every refresh, even when the template has no FieldTypeList.
     // When the list is present, the loop runs once per option and reads the options from the
     // "FieldTypes" context value.
     if(vl != null && list.size() > 0) {
        vl.setIterations(list.size());
        vl.putContextValue("FieldTypes", list);
     }

      processProps(propertiesDef);
   }

   public JSONObject getJSONData() {
      return jsonObj;
   }

   private List createFieldTypeOptions() {
      String[] types = EnumerationConstant.SYSTEM_FIELD_TYPE;

      // indices into EnumerationConstant.SYSTEM_FIELD_TYPE
      int[] typesSelected = new int[] {6, 7, 1};

      List options = new ArrayList();
      int index = 0;
      // Takes entries 6, 7 and 1 in that order, so the option order follows the array, not
      // SYSTEM_FIELD_TYPE. A SYSTEM_FIELD_TYPE with fewer than eight entries makes the lookup
      // throw ArrayIndexOutOfBoundsException.
      for(int t : typesSelected) {
         String label = types[t];
         // Each whitespace character becomes an underscore in the option id, so a label "A  B"
         // with two spaces gives "dlg_specialfieldproperties_A__B". The label text itself is kept
         // unchanged.
         Option opt = new Option(ID_PREFIX + label.replaceAll("\\s", "_"), label, locale);
         // Indices run 0, 1, 2 by position in the list, independent of the array indices picked.
         opt.setIndex(index++);
         options.add(opt);
      }
      return options;
   }

}
