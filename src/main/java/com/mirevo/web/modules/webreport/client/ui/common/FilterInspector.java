/*
 * Carries inspector labels (dialog, onscreen, drill, query). It builds "inspector_" elements on
 * the first refresh and binds them on every refresh.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class FilterInspector extends BaseUIModel
{
    private String prefix = "inspector_";
    /**
     * Compared with == true in initialize. It is set only after the "inspector_" build succeeds.
     */
    private boolean initialized = false;

    //label
    public Label dialog;
    public Label onscreen;
    public Label drill;
    public Label query;

    public FilterInspector(WRPTCActionEnv actionEnv) throws  WRException
    {
        super(FilterInspector.class.getName());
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

    public void refresh()
    {
        initialize();
        bindsUIElements(true);
    }
}
