package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.modules.webreport.client.ui.UIModel;

/**
 * A dialog panel: a UIContainer and UIModel that also reports its name.
 */
public interface Panel extends UIContainer, UIModel {

    public String getName();
}
