/*
 * Table field property handler that picks where each property goes. Width and Height go to the
 * resize definition. Properties in the field-cell list are added to every listed cell name and
 * field name. Properties in the bound-field list go to field names only. The bound-field list is
 * loaded into propNames the first time it is needed. The return value WH, OTHER or NONE tells the
 * caller how the property was handled.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Property;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.ui.dialog.PropertiesLoader;
import org.json.JSONArray;
import org.json.JSONException;

public final class ChangeTableFieldPropertiesAction extends ChangeTablePropertiesAction {

    int handleProperty(Property property) {
        String propName = property.getName();
        if (propName.equals("Width") || propName.equals("Height")) {
            handleResizeDef(property);
            return WH;
        } else {
            try {
                if (PropertiesLoader.isIn(propName, PropertiesLoader.FORFIELDCELLLIST)) {
                    JSONArray cellNames = components.optJSONArray("cellNames");
                    if (cellNames != null) {
                        for (int i = 0; i < cellNames.length(); i++) {
                            // getString throws on a non-string entry; the catch below logs it, and
                            // the method returns NONE even if some names were already added.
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
                } else if (propNames == null) {
                    propNames = PropertiesLoader.getPropertyList(PropertiesLoader.BINDFIELD);
                }
                // Every property outside the field-cell list reaches this check, including on
                // later calls where propNames was already set.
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
                Logger.logE(new WRException(196609, je));
            }
        }
        return NONE;
    }
}
