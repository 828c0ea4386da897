/*
 * Supplies a formula editor's labels for name, fields, functions and operators, plus four tip
 * labels (no-error, syntax, operator, color). The constructor assigns env directly. refresh builds
 * the "formula_" elements on first use, then binds them on every call.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class FormulaDialog extends BaseUIModel
{
    // prefix
    private String prefix = "formula_";
    /**
     * Set after the "formula_" build completes. A build that throws leaves it false, so the next
     * refresh retries.
     */
    private boolean initialized = false;

    // label
    public Label labName;
    public Label labFields;
    public Label labFuncs;
    public Label labOpers;

    public Label labNoErrorTip;
    public Label labSynTip;
    public Label labOpTip;
    public Label labColorTip;

    public FormulaDialog(WRPTCActionEnv actionEnv) throws WRException
    {
        super(FormulaDialog.class.getName());
        this.env = actionEnv;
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
