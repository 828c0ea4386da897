/*
 * Dialog model for top-N selection and sorting, which holds seventeen labels that are built on
 * first use. Unlike the other dialogs here, the constructor passes the environment to init instead
 * of assigning env directly. Each refresh builds the elements once, guarded by the initialized
 * flag, and then binds them with the true flag.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class TopNDialog extends BaseUIModel {

    /**
     * Prefix given to buildUIElements for the ids of this dialog's labels.
     */
    private String idPrefix = "topn_";

    /**
     * Becomes true after the first build and is never reset, so the build step runs once per
     * instance.
     */
    private boolean initialized = false;

    public Label labCategoryOrder;
    public Label labSeriesOrder;
    public Label labSortAsc;
    public Label labSortDesc;
    public Label labNoSort;
    public Label labCatSelection;
    public Label labSeriesSelection;
    public Label labSelect;
    public Label labAll;
    public Label labTopN;
    public Label labBottomN;
    public Label labBaseOn;
    public Label labCatOther;
    public Label labSeriesOther;
    public Label labSkip;
    public Label labMore;
    public Label labLess;

    public TopNDialog(WRPTCActionEnv env) throws WRException {
        super(TopNDialog.class.getName());
        // Calls init with the environment, where the sibling dialogs set this.env themselves.
        this.init(env);
    }

    /**
     * Returns at once after the first call, so repeated refresh calls do not rebuild the labels.
     */
    private void initUIElements() {
        if (initialized) {
            return;
        }
        buildUIElements(idPrefix, null, true);
        initialized = true;
    }

    /**
     * Always returns null even though it declares WRException; this dialog sends no JSON data.
     */
    public JSONObject getJSONData() throws WRException {
        return null;
    }

    /**
     * Building comes before binding, so the labels always exist by the time bindsUIElements runs.
     */
    public void refresh() throws WRException {
        initUIElements();
        bindsUIElements(true);
    }

}
