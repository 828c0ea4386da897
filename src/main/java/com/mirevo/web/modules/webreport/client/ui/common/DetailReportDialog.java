/*
 * Presents detail-report dialog labels. On the first refresh, its elements are built with the
 * "detail_" prefix. Every refresh then binds them, passing true. The constructor hands the action
 * environment to init.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class DetailReportDialog extends BaseUIModel
{
    // label
    public Label labResource;
    public Label labEditDetail;
    /**
     * Guards initialize so the "detail_" elements are built at most once per dialog instance,
     * however often refresh runs.
     */
    private boolean initialized = false;

    public DetailReportDialog(WRPTCActionEnv actionEnv) throws WRException
    {
        super(DetailReportDialog.class.getName());
        super.init(actionEnv);
    }

    private void initialize()
    {
        if (initialized)
            return;
        buildUIElements("detail_", null, true);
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
