/*
 * Table group property handler. Width and Height go to the resize definition. Properties in the
 * group common list go to both the listed cells and the listed fields, and properties in the group
 * name-cell list go to cells only. Properties in the group-name list, loaded into propNames when
 * first needed, go to fields only. The lists are tested in that order, so a name found in several
 * lists takes the first route that matches. Unmatched properties and JSON read errors give NONE.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Property;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.ui.dialog.PropertiesLoader;
import org.json.JSONArray;
import org.json.JSONException;

public final class ChangeTableGroupPropertiesAction extends ChangeTablePropertiesAction {

    int handleProperty(Property property) {
        String propName = property.getName();
        if (propName.equals("Width") || propName.equals("Height")) {
            handleResizeDef(property);
            return WH;
        } else {
            try {
                if (PropertiesLoader.isIn(propName, PropertiesLoader.FORGROUPCOMMONLIST)) {
                    JSONArray cellNames = components.optJSONArray("cellNames");
                    if (cellNames != null) {
                        for (int i = 0; i < cellNames.length(); i++) {
                            String cellName = cellNames.getString(i);
                            addProperty(property, cellName);
                        }
                    }
                    JSONArray fieldNames = components.optJSONArray("fieldNames");
                    if (fieldNames != null) {
                        for (int i = 0; i < fieldNames.length(); i++) {
                            String fieldName = fieldNames.getString(i);
                            addProperty(property, fieldName);
                        }
                    }
                    return OTHER;
                } else if (PropertiesLoader.isIn(propName, PropertiesLoader.FORGROUPNAMECELLLIST)) {
                    JSONArray cellNames = components.optJSONArray("cellNames");
                    if (cellNames != null) {
                        for (int i = 0; i < cellNames.length(); i++) {
                            String cellName = cellNames.getString(i);
                            addProperty(property, cellName);
                        }
                    }
                    return OTHER;
                } else if (propNames == null) {
                    propNames = PropertiesLoader.getPropertyList(PropertiesLoader.GROUPNAME);
                }
                if (PropertiesLoader.isIn(propName, propNames)) {
                    JSONArray fieldNames = components.optJSONArray("fieldNames");
                    if (fieldNames != null) {
                        for (int i = 0; i < fieldNames.length(); i++) {
                            String fieldName = fieldNames.getString(i);
                            addProperty(property, fieldName);
                        }
                    }
                    return OTHER;
                }
            } catch (JSONException je) {
                // A non-string entry in either array stops its loop, so names added before the
                // failure stay added while the caller sees NONE.
                Logger.logE(new WRException(196609, je));
            }

        }
        return NONE;
    }
}
