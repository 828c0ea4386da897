/*
 * Holds a drop-down model whose refresh() only sets the initialized flag on its first call. It
 * builds and binds no elements itself. FileSelector refreshes it before reading its HTML.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import org.json.JSONObject;

public final class DropDown extends BaseUIModel
{
    /**
     * Only initialize reads and sets this. After the first refresh it stays true.
     */
    private boolean initialized = false;

    public DropDown(WRPTCActionEnv actionEnv) throws WRException
    {
        super(DropDown.class.getName());
        this.env = actionEnv;
    }

    private void initialize()
    {
        if (initialized)
        {
            return;
        }

        initialized = true;
    }

    public void refresh()
    {
        initialize();
    }

    public JSONObject getJSONData()
    {
        return null;
    }

}
