/*
 * Dialog model for table aggregation settings, which holds two labels that are built on first use.
 * The constructor only stores the environment. Each refresh builds the elements once, guarded by
 * the initialized flag, and then binds them with the true flag.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public final class TableAggOnDialog extends BaseUIModel {

    /**
     * Prefix for the element ids this dialog builds; it is a plain instance field, not a constant.
     */
    private String idPrefix = "aggOn_";

    public Label labAggOn;
    public Label labFunction;

    private boolean initialized = false;

    public TableAggOnDialog(WRPTCActionEnv env) throws WRException {
        super(TableAggOnDialog.class.getName());
        this.env = env;
    }

    /**
     * Builds the elements only the first time; later calls return before buildUIElements.
     */
    private void initUIElements() throws WRException {
        if (initialized) {
            return;
        }
        buildUIElements(idPrefix, null, true);
        initialized = true;
    }

    /**
     * Calls initUIElements first so that bindsUIElements always finds the elements already built.
     */
    public void refresh() throws WRException {
        initUIElements();
        bindsUIElements(true);
    }

    /**
     * Always returns null; this dialog supplies no JSON data.
     */
    public JSONObject getJSONData() {
        return null;
    }

}
