/*
 * Holds seventeen public labels for a page settings dialog. Refresh builds the elements once with
 * the literal prefix "pagesetting_" and binds them on every call.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class PageSetting extends BaseUIModel {
    private boolean built = false;

    public Label page;
    public Label resolution;
    public Label type;
    public Label width;
    public Label height;
    public Label orientation;
    public Label portrait;
    public Label landscape;
    public Label margin;
    public Label margin_inch;
    public Label top;
    public Label left;
    public Label bottom;
    public Label right;
    public Label saveTemplate;
    public Label studioReport;
    public Label printReport;

    public PageSetting(WRPTCActionEnv env) throws WRException {
        super(PageSetting.class.getName());
        // Assigns env directly; init is not called here.
        this.env = env;
    }

    private void buildUI() {
        if (this.built) {
            return;
        }
        // The prefix is a literal here rather than a field, unlike the sibling dialogs.
        this.buildUIElements("pagesetting_", null, true);
        this.built = true;
    }

    @Override
    public JSONObject getJSONData() {
        // Always returns null.
        return null;
    }

    @Override
    public void refresh() {
        this.buildUI();
        this.bindsUIElements(true);
    }
}
