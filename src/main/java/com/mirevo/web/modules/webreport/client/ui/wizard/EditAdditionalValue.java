/*
 * Supplies the name, value and base labels for editing an additional value, building the elements
 * once under the "additional_" prefix and binding them on each refresh; both calls pass true.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class EditAdditionalValue extends BaseUIModel
{
    private String idPrefix = "additional_";
    public Label labName; 
    public Label labValue;
    public Label labBase;
    private boolean initialized = false;
    
    public EditAdditionalValue(WRPTCActionEnv env) throws WRException {
        super(EditAdditionalValue.class.getName());
        // env is set here directly rather than through an init call.
        this.env = env;
    }

    private void initElements()
    {
        if (initialized) return;

        buildUIElements(idPrefix,null,true);
        initialized = true;
    }

    public void refresh() throws WRException {
        initElements();
        bindsUIElements(true);
    }

    public JSONObject getJSONData() throws WRException {
        return null;
    }
}
