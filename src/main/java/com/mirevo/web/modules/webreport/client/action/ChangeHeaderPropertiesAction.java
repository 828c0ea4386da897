/*
 * Header property handler. Width and Height go to the resize definition. Alignment-style
 * properties are redirected to the header cell named in the componentName JSON. Any other
 * property, or an alignment property with no headerCell, gives NONE.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Property;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.ui.dialog.PropertiesLoader;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeHeaderPropertiesAction extends ChangeTablePropertiesAction {

    /**
     * Names accepted in addition to PropertiesLoader.FORFIELDCELLLIST when a property is
     * redirected to the header cell.
     */
    String[] FORFIELDCELLLIST = {"HorizontalAlignment", "VerticalAlignment"};

    int handleProperty(Property property) {
        String propName = property.getName();
        if (propName.equals("Width") || propName.equals("Height")) {
            handleResizeDef(property);
            return WH;
        } else if (PropertiesLoader.isIn(propName, PropertiesLoader.FORFIELDCELLLIST) || PropertiesLoader.isIn(propName, FORFIELDCELLLIST)) {
            try {
                String componentName = components.optString("componentName");
                // componentName may arrive as bare key/value text, and wrapping it in braces lets
                // JSONObject parse it; for example, headerCell:"H1" becomes {headerCell:"H1"}.
                if (!componentName.startsWith("{")) {
                    componentName = "{" + componentName + "}";
                }
                JSONObject componentNameObj = new JSONObject(componentName);
                String headerCell = componentNameObj.optString("headerCell");
                if (headerCell.length() > 0) {
                    addProperty(property, headerCell);
                    return OTHER;
                }
            } catch (JSONException je) {
                // A parse failure is logged only, and the method then falls through to NONE.
                Logger.logE(new WRException(196609, je));
            }
        }
        // Alignment properties without a header cell stay with the header itself.
        return NONE;
    }
}
