/*
 * Backs a parameter form control with six labels. The elements are built once under the "PFC_"
 * prefix and bound again on every refresh; no JSON data is returned.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class ParamFormControl extends BaseUIModel {
    private String prefix = "PFC_";
    public Label labTarget;
    public Label labCurRpt;
    public Label labOtherRpt;
    public Label labSelectParams;
    public Label labParamInfo;
    public Label labSubBtn;
    /**
     * Flipped to true after the build, so repeated refreshes only rebind.
     */
    private boolean built = false;


    public ParamFormControl(WRPTCActionEnv env) throws WRException {
        super(ParamFormControl.class.getName());
        // Passes env to init at construction.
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
