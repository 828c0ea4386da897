/*
 * Backs a parameter-selection control with one label. The first refresh builds its elements with
 * the "paramcontrol_" prefix, every refresh rebinds them, and getJSONData yields null.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class ParamControl extends BaseUIModel {
    private String prefix = "paramcontrol_";
    public Label labSelectParam;
    private boolean built = false;

    public ParamControl(WRPTCActionEnv env) throws WRException {
        super(ParamControl.class.getName());
        // Calls init with env during construction, as InsertImageDialog does through super.init.
        this.init(env);
    }

    private void buildUI() {
        if (this.built) {
            return;
        }
        this.buildUIElements(prefix, null, true);
        this.built = true;
    }

    @Override
    public JSONObject getJSONData() {
        return null;
    }

    @Override
    public void refresh() {
        this.buildUI();
        this.bindsUIElements(true);
    }
}
