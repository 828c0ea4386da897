/*
 * Backs a parameter dialog that has no label fields of its own. Refresh builds its elements once
 * under the "paramedialog_" prefix and rebinds them on each call.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import org.json.JSONObject;

public class ParameterDialog extends BaseUIModel {
    private boolean built = false;

    public ParameterDialog(WRPTCActionEnv env) throws WRException {
        super(ParameterDialog.class.getName());
        this.init(env);
    }

    private void buildUI() {
        // Single-line guard that skips the build once it has run.
        if (this.built) return;
        this.buildUIElements("paramedialog_", null, true);
        this.built = true;
    }

    @Override
    public void refresh() throws WRException {
        this.buildUI();
        this.bindsUIElements(true);
    }

    @Override
    public JSONObject getJSONData() throws WRException {
        // Declared to throw WRException but simply returns null.
        return null;
    }
}
