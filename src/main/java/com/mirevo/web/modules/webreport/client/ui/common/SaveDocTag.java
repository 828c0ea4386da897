/*
 * Backs a dialog for saving a document tag. The first refresh fetches the current user's document
 * infos from the web report service, writes their text into the "docTags" view, and builds the
 * elements; each refresh then rebinds them.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.Collection;

public class SaveDocTag extends BaseUIModel {
    private String prefix = "savedoctag_";

    private boolean built = false;

    public Label labDocTagName;
    public Label labTitle;
    public Button btnSave;

    public SaveDocTag(WRPTCActionEnv env) throws WRException {
        super(SaveDocTag.class.getName());
        this.env = env;
    }

    private void buildUI() throws WRException {
        if (this.built) {
            return;
        }
        String userID = this.env.getReportWindow().getUserInfo().getUserID();
        // If the service fails, its exception is thrown before any element is built or built is
        // set, so the next refresh retries the lookup.
        Result result = this.env.getWebReportService().getDocumentInfos(userID);
        if (!result.isOK()) {
            throw result.getException();
        }
        Collection docs = (Collection) result.getResultObject();

        ViewLogic vl = V.getViewLogic("docTags");
        if (vl != null) {
            // Set only during the first successful build, not on later refreshes.
            vl.setValue(docs.toString());
        }

        this.buildUIElements(prefix, null, true);
        this.built = true;
    }

    @Override
    public JSONObject getJSONData() {
        return null;
    }

    @Override
    public void refresh() throws WRException {
        this.buildUI();
        this.bindsUIElements(true);
    }
}
