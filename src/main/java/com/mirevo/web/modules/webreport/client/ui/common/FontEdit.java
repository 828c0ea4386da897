/*
 * Backs a compact font editor with font, size and color labels. The constructor stores the action
 * environment in env directly. refresh builds the "fontedit_" elements once, then binds them each
 * time.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class FontEdit extends BaseUIModel
{
    // prefix
    private String prefix = "fontedit_";
    /**
     * True once buildUIElements has run, so repeated refreshes only rebind.
     */
    private boolean initialized = false;

    // label
    public Label fontLabel;
    public Label sizeLabel;
    public Label colorLabel;

    public FontEdit(WRPTCActionEnv actionEnv) throws WRException
    {
        super(FontEdit.class.getName());
        this.env = actionEnv;
    }

    private void initialize()
    {
        if (initialized)
        {
            return;
        }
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
