/*
 * Builds an error page model. Its labels, including the close control typed as a Label, are
 * created once under "errorpage_" and bound on each refresh. After binding, the title from
 * getTitle() is written into the "title" view logic when the template defines one.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

public final class ErrorPage extends BaseUIModel
{
    // prefix
    private String prefix = "errorpage_";
    /**
     * Prevents a second buildUIElements call on later refreshes. It stays false if the first build
     * throws.
     */
    private boolean initialized = false;

    // label
    public Label labErrorCode;
    public Label labDes;
    public Label labHelp;
    public Label labSAHelp;
    public Label labWebHelp;
    public Label labSpHelp;
    public Label btnClose;

    public ErrorPage(WRPTCActionEnv actionEnv) throws WRException
    {
        super(ErrorPage.class.getName());
        super.init(actionEnv);
    }

    private void initialize()
    {
        if (initialized)
        {
            return;
        }
        buildUIElements(prefix, null);
        initialized = true;
    }

    public void refresh()
    {
        initialize();
        bindsUIElements();
        // A missing "title" view logic is skipped silently, so templates without a title still
        // render.
        ViewLogic logic = V.getViewLogic("title");
        if (logic != null)
        {
            logic.setValue(getTitle());
        }
    }

    public JSONObject getJSONData()
    {
        return null;
    }

}
