/*
 * Backs a value list dialog with six labels and six buttons. The first refresh builds them under
 * the "valuelist_" prefix, and every refresh binds them again.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class ValueListDialog extends BaseUIModel {
    private String prefix = "valuelist_";
    /**
     * True after the first build; later calls to buildUI return at once.
     */
    private boolean built = false;

    public Label labValueTip;
    public Label labFields;
    public Label labValues;
    public Label labChosen;
    public Label labGoto;
    public Label labNumTip;

    public Button btnAdd;
    public Button btnEdit;
    public Button btnDel;
    public Button btnGet;
    public Button btnPrev;
    public Button btnNext;

    public ValueListDialog(WRPTCActionEnv env) throws WRException {
        super(ValueListDialog.class.getName());
        // Passes env through the base class init during construction.
        super.init(env);
    }

    private void buildUI() {
        if (built) {
            return;
        }
        this.buildUIElements(prefix, null, true);
        this.built = true;
    }

    @Override
    public JSONObject getJSONData() {
        // Always returns null; the dialog contributes no JSON.
        return null;
    }

    @Override
    public void refresh() {
        this.buildUI();
        this.bindsUIElements(true);
    }
}
