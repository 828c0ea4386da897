/*
 * Builds the labels of a value-selection widget and binds them to the view on each refresh.
 * refresh first calls buildElements, which creates the elements with the valueselector_ prefix,
 * guarded by the initialized flag so this happens only once. It then rebinds them. getJSONData
 * contributes no data.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class ValueSelector extends BaseUIModel {

    private String prefix = "valueselector_";
    private boolean initialized = false;

    public Label labAvailablVal;
    public Label highlight_All;
    public Label match_case;
    public Label match_whole_word;

    public ValueSelector(WRPTCActionEnv env) throws WRException {
        super(ValueSelector.class.getName());
        super.init(env);
    }

    private void buildElements() {

        // Repeated refreshes return here, so the elements are built once per instance while
        // bindsUIElements in refresh still runs every time.
        if (initialized)
            return;

        buildUIElements(prefix, null, true);

        initialized = true;
    }

    @Override
    public JSONObject getJSONData() {
        return null;
    }

    @Override
    public void refresh() {
        buildElements();

        bindsUIElements(true);
    }
}
