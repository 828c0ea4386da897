/*
 * Backs a measure dialog with three labels. Its refresh builds the elements once under the
 * "measure_" prefix, shared with MeasureBaseDialog, and runs a binding pass on each call.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class MeasureDialog extends BaseUIModel {
    private String prefix = "measure_";
    public Label labMeasureName;
    public Label labMappingName;
    public Label labAgg;
    /**
     * False until the first build finishes; after that buildUI returns at once.
     */
    private boolean built = false;

    public MeasureDialog(WRPTCActionEnv env) throws WRException {
        super(MeasureDialog.class.getName());
        super.init(env);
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
        // Always returns null.
        return null;
    }

    @Override
    public void refresh() {
        this.buildUI();
        this.bindsUIElements(true);
    }
}
