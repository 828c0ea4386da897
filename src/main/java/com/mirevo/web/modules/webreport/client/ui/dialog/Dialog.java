package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.modules.webreport.client.ui.UIModel;

/**
 *Interface of UI model for Dialog
 */
public interface Dialog extends UIModel {

    /**
     * add dialog panel to dialog
     *
     * @param panel a panel
     */
    public void addDialogPanel(DialogPanel panel);

    /**
     * get the dialog panel size
     *
     * @return the size of the dialog panels
     */
    public int size();

    /**
     * get the active dialog panel
     *
     * @return the dialog panel
     */
    public DialogPanel getActiveDialogPanel();

    /**
     * go to specific panel
     *
     * @param viewName specific panel name
     */
    public void gotoPanel(String viewName);
}
