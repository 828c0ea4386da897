/*
 * Supplies a field selector's labels for filter-on, all, apply-to and select-field text. Its
 * elements use the "prop_" prefix, are built on the first refresh only, and are rebound each time.
 * FilterControl uses the same prefix and label set.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class FieldSelector extends BaseUIModel
{

    // prefix
    private String prefix =  "prop_";

    // label

    public Label labFilterOn;
    public Label labAllLabel;
    public Label labApplyTo;

    public Label labSelectField;
    /**
     * Set once the "prop_" elements exist. From then on, refresh skips straight to binding.
     */
    private boolean initialized = false;

    public FieldSelector(WRPTCActionEnv actionEnv) throws WRException
    {
        super(FieldSelector.class.getName());
        init(actionEnv);
    }

    private void initialize()
    {
        if (initialized)
            return;
        buildUIElements(prefix, null, true);
        initialized = true;
    }

    public JSONObject getJSONData()
    {
        return null;
    }

    public void refresh() {
        initialize();
        bindsUIElements(true);
    }
}
