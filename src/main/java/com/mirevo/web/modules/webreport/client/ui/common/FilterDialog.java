/*
 * Models a filter dialog with filter and expression labels and buttons for add, delete, group,
 * ungroup, move up, move down, and advanced or basic mode. Its "filter_" elements are built once
 * through initialize() and bound on each refresh. getJSONData contributes nothing.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class FilterDialog extends BaseUIModel
{
    private String prefix = "filter_";
    /**
     * Keeps buildUIElements to a single call per instance, while bindsUIElements runs on every
     * refresh.
     */
    private boolean initialized = false;
    public Label filterLabel;
    public Label expLabel;
    public Button btnAdd;
    public Button btnDelete;
    public Button btnGroup;
    public Button btnUnGroup;
    public Button btnUp;
    public Button btnDown;
    public Button btnAdvanced;
    public Button btnBasic;

    public FilterDialog(WRPTCActionEnv actionEnv) throws WRException {
        super(FilterDialog.class.getName());
        init(actionEnv);
    }

    private void initialize() {
        if (initialized)
            return;
        buildUIElements(prefix, null, true);
        initialized = true;
    }

    public JSONObject getJSONData() {
        return null;
    }

    public void refresh() {
        initialize();
        bindsUIElements(true);
    }
}
