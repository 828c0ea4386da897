package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.modules.webreport.client.ui.UIElement;
import com.mirevo.web.modules.webreport.client.ui.UIModel;

/**
 *Interface of UI model for DialogPanel
 */
public interface DialogPanel extends UIModel, UIElement {
}
