/*
 * Footer property handler that sets resizeAction to ResizeTableCRAction and routes only Width and
 * Height through the resize definition. Every other property gives NONE.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.beans.Property;

public final class ChangeFooterPropertiesAction extends ChangeTablePropertiesAction {
    { resizeAction = "ResizeTableCRAction"; }
    int handleProperty(Property property) {
        String propName = property.getName();
        if (propName.equals("Width") || propName.equals("Height") ) {
            handleResizeDef(property);
            return WH;
        }
        return NONE;
    }
}
