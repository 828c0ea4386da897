/*
 * Holds the hyperlink editor dialog's labels and button. Each refresh builds the elements under
 * the "linkto_" prefix once and then binds them again; no JSON data is produced.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class LinkToEditorDialog extends BaseUIModel {
    private String prefix = "linkto_";
    /**
     * Guards buildUI so the element build happens only on the first refresh.
     */
    private boolean built = false;

    /**
     * These public fields are never assigned in this class.
     */
    public Label labHyperlink;
    public Label labLinkTypeHint;
    public Label labLinkToReport;
    public Label labLinkToURL;
    public Label labLinkToEMail;
    public Label labTargetReportSet;
    public Label labTargetReport;
    public Label labTargetComponentType;
    public Label labParameters;
    public Label labName;
    public Label labField;
    public Label labComponents;
    public Label labConditions;
    public Label labMain;
    public Label labOp;
    public Label labTarget;
    public Label labTargetReport1;
    public Label labIsOpenNewWin;
    public Label labAdvanced;
    public Label labDefaultLink;
    public Label labTransferStyle;
    public Label labSelf;
    public Label labTop;
    public Label labBlank;
    public Label labParent;
    public Label labDefault;
    public Label labCustom;
    public Label labInsertTitle;
    public Label labEditTitle;
    public Label labTabCondition;
    public Label labTabParam;
    public Label labAddComp;
    public Label labRmvComp;
    public Label labAddCond;
    public Label labRmvCond;
    public Button btnBrowser;

    public LinkToEditorDialog(WRPTCActionEnv env) throws WRException {
        super(LinkToEditorDialog.class.getName());
        // Stores env directly instead of calling init, unlike InsertImageDialog and the parameter
        // dialogs.
        this.env = env;
    }

    @Override
    public JSONObject getJSONData() {
        // Always null; the dialog supplies no JSON data of its own.
        return null;
    }

    private void buildUI() {
        if (this.built) {
            return;
        }
        this.buildUIElements(prefix, null, true);
        this.built = true;
    }

    @Override
    public void refresh() {
        // Building is skipped after the first call, but binding runs on every refresh.
        this.buildUI();
        this.bindsUIElements(true);
    }

}
