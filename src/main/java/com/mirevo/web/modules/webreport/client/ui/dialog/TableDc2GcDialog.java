/*
 * Dialog model for table dc2gc settings, which holds four labels that are built on first use. The
 * constructor only stores the environment. Each refresh builds the elements once, guarded by the
 * initialized flag, and then binds them with the true flag. The JSON data is always null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public final class TableDc2GcDialog extends BaseUIModel {

    /**
     * Prefix given to buildUIElements for this dialog's element ids.
     */
    private String idPrefix = "dc2gc_";

    public Label labelGa;
    public Label labelGla;
    public Label labelGl;
    public Label labelTip;

    /**
     * Becomes true after the first build and is never reset, so the elements are built at most
     * once for each instance.
     */
    private boolean initialized = false;

    public TableDc2GcDialog(WRPTCActionEnv env) throws WRException {
        super(TableDc2GcDialog.class.getName());
        this.env = env;
    }

    private void initUIElements() throws WRException {
        if (initialized) {
            return;
        }
        // Only reached on the first call; the third argument is true, matching the true passed to
        // bindsUIElements in refresh.
        buildUIElements(idPrefix, null, true);
        initialized = true;
    }

    /**
     * The order matters: the build step, run only the first time, comes before every bind.
     */
    public void refresh() throws WRException {
        initUIElements();
        bindsUIElements(true);
    }

    /**
     * Always null, since no JSON data is attached for this dialog.
     */
    public JSONObject getJSONData() {
        return null;
    }
}
