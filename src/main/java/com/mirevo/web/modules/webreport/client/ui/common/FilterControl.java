/*
 * Provides filter-control labels under the "prop_" prefix. They are built once on the first
 * refresh and rebound on every refresh.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class FilterControl extends BaseUIModel
{

    // prefix
    private String prefix =  "prop_";

    //label
    public Label labFilterOn;
    public Label labSelectField;
    public Label labApplyTo;
    public Label labAllLabel;
    /**
     * Tested with == true in initialize. It flips only after buildUIElements returns normally, so
     * a failed build is retried on the next refresh.
     */
    private boolean initialized = false;

    public FilterControl(WRPTCActionEnv actionEnv) throws  WRException
    {
        super(FilterControl.class.getName());
        init(actionEnv);
    }

    private void initialize()
    {
        if (initialized == true)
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
