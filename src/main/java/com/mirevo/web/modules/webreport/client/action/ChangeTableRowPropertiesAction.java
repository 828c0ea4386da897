/*
 * Row variant of the table property split. A Height change becomes a row resize sent as
 * ResizeTableCRAction. A Background change is copied to every named field and cell plus the row
 * itself, and properties listed in FORROWCELLLIST are copied to every cell and the row.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Property;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.ui.dialog.PropertiesLoader;
import org.json.JSONArray;
import org.json.JSONException;

public final class ChangeTableRowPropertiesAction extends ChangeTablePropertiesAction {

    { resizeAction = "ResizeTableCRAction"; }

    @Override
    int handleProperty(Property property) {
        String propName = property.getName();
        int type;
        if (propName.equals("Height")) {
            handleResizeDef(property);
            type = WH;
        } else {
            try {
                JSONArray cellNames;
                int i;
                if (propName.equals("Background")) {
                    cellNames = this.components.optJSONArray("fieldNames");
                    if (cellNames != null) {
                        for (i = 0; i < cellNames.length();) {
                            addProperty(property, cellNames.getString(i));
                            i++;
                        }
                    }

                    cellNames = this.components.optJSONArray("cellNames");
                    if (cellNames != null) {
                        for (i = 0; i < cellNames.length(); i++) {
                            addProperty(property, cellNames.getString(i));
                        }
                    }

                    addProperty(property, property.getComponentName());
                    return this.OTHER;
                }

                // Unlike Background, these properties are not copied to the fieldNames entries.
                if (PropertiesLoader.isIn(propName, PropertiesLoader.FORROWCELLLIST)) {
                    cellNames = this.components.optJSONArray("cellNames");
                    if (cellNames != null) {
                        for (i = 0; i < cellNames.length(); i++) {
                            addProperty(property, cellNames.getString(i));
                        }
                    }

                    addProperty(property, property.getComponentName());
                    return this.OTHER;
                }

            } catch (JSONException e) {
                Logger.logE(new WRException(196609, e));
            }
            type = NONE;
        }
        return type;
    }
}
