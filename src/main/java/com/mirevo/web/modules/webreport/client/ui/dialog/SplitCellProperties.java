/*
 * Defines the split-cell dialog model, which holds labels and buttons for the dialog and builds
 * them on first use. The constructor only stores the action environment. Each refresh builds the
 * elements once, guarded by a flag, and then binds them again.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class SplitCellProperties extends BaseUIModel {

    public static final String ID_PREFIX = "split_";

    /**
     * Set once buildUIElements has run, so later refresh calls skip rebuilding and only rebind.
     */
    private boolean initialized = false;

    public Label splitInto;
    public Label numberRow;
    public Label numberCol;
    public Label labTitle;
    public Button btnOk;
    public Button btnCancel;
    public Button btnHelp;

    /**
     * Gives the help page path for this dialog, a fixed path that does not depend on locale.
     */
    protected String getHelpPath() {
        return "/server/en/userguide/HTML/dhtml/dhtml.htm";
    }

    public SplitCellProperties(WRPTCActionEnv env) throws WRException {
        super(SplitCellProperties.class.getName());
        this.env = env;
    }

    /**
     * Builds the elements with the "split_" prefix on the first call only; every later call
     * returns at once.
     */
    private void initUIElements() {
        if (initialized){
            return;
        }
        buildUIElements(ID_PREFIX, null);
        initialized = true;
    }

    /**
     * Building must come before binding so that the elements exist when bindsUIElements runs.
     */
    public void refresh() {
        initUIElements();
        bindsUIElements();
    }

    /**
     * Always returns null, since this dialog puts no JSON data into a request.
     */
    public JSONObject getJSONData() {
        return null;
    }
}
