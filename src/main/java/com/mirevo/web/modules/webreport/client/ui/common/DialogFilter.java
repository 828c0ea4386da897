/*
 * Models a filter dialog with labels and buttons for adding, deleting, grouping, ungrouping and
 * moving entries, plus advanced and basic switches. refresh() builds the "filter_" elements on
 * first use through initialize(), then binds them on every call. The dialog produces no JSON data.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class DialogFilter extends BaseUIModel
{
    /**
     * Prefix handed to buildUIElements. FilterDialog uses the same "filter_" value.
     */
    private String prefix = "filter_";
    /**
     * Flips to true only after the build completes, so later refreshes only bind.
     */
    private boolean initialized = false;

    public Label filterLabel;
    public Label expLabel;
    public Label inspector;
    public Label applyTo;

    public Button btnAdd;
    public Button btnDelete;
    public Button btnGroup;
    public Button btnUnGroup;
    public Button btnUp;
    public Button btnDown;

    public Button btnAdvanced;
    public Button btnBasic;

    public DialogFilter(WRPTCActionEnv actionEnv) throws WRException
    {
        super(DialogFilter.class.getName());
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
