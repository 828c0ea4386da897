/*
 * Prepares the save-as dialog. Construction creates a drop-down, a data grid and a save-as
 * definition whose attached object is {"link":true}. The first refresh builds the elements and one
 * option per report type, with the type's suffix as its real value. It also builds one option per
 * customised report status, selects the first option in each list, and writes the user's document
 * infos into the "doctag" view. Every refresh then binds the elements and writes the definition,
 * both option lists, the drop-down and grid HTML, and the report's catalog name into their views
 * when present.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportTypes;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Option;
import com.mirevo.web.modules.webreport.client.ui.Radio;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class SaveAsDialog extends BaseUIModel {
    private String prefix = "save_";
    public Label labFolder;
    public Label labReport;
    public Label labType;
    public Label labStatus;
    public Label labCatalog;
    public Label labDesc;

    public Button btnAdvanc;
    public Button btnSimple;
    public Button btnSave;
    public Radio btnLink;
    public Radio btnCopy;

    /**
     * Both lists are filled only in buildUI, so refresh must build before it reads their sizes.
     */
    private ArrayList typeOptions;
    private ArrayList statusOptions;

    private boolean built = false;
    private DropDown dropDown;
    private DataGrid fileGrid;
    private SaveAsDef saveAsDef;

    public SaveAsDialog(WRPTCActionEnv env) throws WRException {
        super(SaveAsDialog.class.getName());
        this.env = env;
        this.dropDown = new DropDown(env);
        this.fileGrid = new DataGrid(env);
        this.saveAsDef = new SaveAsDef();
        JSONObject attachedObject = new JSONObject();
        // Starts the attached object with "link" set to true; the definition's text is later
        // written to the "status" view.
        attachedObject.put("link", Boolean.valueOf(true));
        this.saveAsDef.setAttachedObject(attachedObject);
    }

    private void buildUI() throws WRException {
        if (this.built) {
            return;
        }
        Locale locale = env.getReportWindow().getUserInfo().getLocale();
        this.buildUIElements(prefix, null, true);

        typeOptions = new ArrayList();
        List reportTypes = ReportTypes.getAllReportTypes();
        int size = reportTypes.size();
        for (int i = 0; i < size; i++) {
            String reportType = (String) reportTypes.get(i);
            // Keeps the text from the last dot up to, but not including, the final character:
            // "abc.xyz)" gives ".xyz". A type string without a dot makes lastIndexOf return -1,
            // and substring then throws.
            String suffix = reportType.substring(reportType.lastIndexOf("."), reportType.length() - 1);
            Option option = new Option(reportType, reportType, locale);
            option.setRealValue(suffix);
            // Preselects the first entry; an empty type list yields no options at all.
            if (i == 0) {
                option.setSelected(true);
            }
            typeOptions.add(option);
        }

        statusOptions = new ArrayList();
        List customizedStatus = WRPTClientContext.getCustomizedReportStatus();
        size = customizedStatus.size();
        for (int i = 0; i < size; i++) {
            String status = (String) customizedStatus.get(i);
            // Option keys are positional, such as report_status_0 and report_status_1, with the
            // status text as the second argument.
            Option option = new Option("report_status_" + i, status, locale);
            if (i == 0) {
                option.setSelected(true);
            }
            statusOptions.add(option);
        }

        String userID = env.getReportWindow().getUserInfo().getUserID();
        Result result = env.getWebReportService().getDocumentInfos(userID);
        // A failed lookup aborts the build with the result's exception before built is set. The
        // whole build, including both option lists, then runs again on the next refresh.
        if (!result.isOK()) {
            throw result.getException();
        }
        Collection docs = (Collection) result.getResultObject();
        ViewLogic vl = V.getViewLogic("doctag");
        if (vl != null) {
            // The document list is written only during the one-time build, not on later refreshes.
            vl.setValue(docs.toString());
        }

        this.built = true;
    }

    @Override
    public void refresh() throws WRException {
        this.buildUI();
        this.bindsUIElements(true);

        ViewLogic vl = V.getViewLogic("status");
        if (vl != null) {
            vl.setValue(saveAsDef.toString());
        }

        vl = V.getViewLogic("filetypes");
        if (vl != null) {
            vl.setIterations(typeOptions.size());
            V.putContextValue("fileTypes", typeOptions);
        }

        vl = V.getViewLogic("statuslist");
        if (vl != null) {
            vl.setIterations(statusOptions.size());
            V.putContextValue("statusList", statusOptions);
        }

        // The drop-down and grid are refreshed even when their views are absent.
        dropDown.refresh();
        vl = V.getViewLogic("dropdown");
        if (vl != null) {
            vl.setValue(dropDown.getHtmlString());
        }

        fileGrid.refresh();
        vl = V.getViewLogic("filesgrid");
        if (vl != null) {
            vl.setValue(fileGrid.getHtmlString());
        }

        vl = V.getViewLogic("catalog");
        if (vl != null) {
            // Read on every refresh, so it reflects the report current at that moment.
            vl.setValue(env.getReportWindow().getReport().getReportInfo().getCatalogName());
        }
    }

    @Override
    public JSONObject getJSONData() {
        return null;
    }
}
