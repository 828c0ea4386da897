/*
 * Backs a measure dialog with one tip label. Refresh builds the elements once with the "measure_"
 * prefix, the same prefix MeasureDialog uses, and rebinds them every time.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class MeasureBaseDialog extends BaseUIModel {
    private String prefix = "measure_";
    public Label labResourceTip;
    private boolean built = false;

    public MeasureBaseDialog(WRPTCActionEnv env) throws WRException {
        super(MeasureBaseDialog.class.getName());
        // Hands env to the base class init rather than storing it directly.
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
