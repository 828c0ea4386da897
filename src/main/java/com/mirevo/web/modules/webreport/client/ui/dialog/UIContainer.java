/*
 * Declares the contract for storing and looking up a dialog's selects, UI elements and nested UI
 * models by string key.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.modules.webreport.client.ui.UIElement;
import com.mirevo.web.modules.webreport.client.ui.UIModel;

import java.util.List;

public interface UIContainer {

    /**
     * Uses a raw List, so callers must know and cast the element type themselves.
     */
    List getSelect(String sKey);

    UIElement getUIElement(String sKey);

    void addSelect(String sKey, List aList);

    void addUIModels(String sKey, UIModel aUIModel);

    void addUIElement(String sKey, UIElement aUIElement);
}
