/*
 * Assembles an open-report dialog from its own "open_" labels, a report-type option list, and two
 * child models: a DropDown and a DataGrid that share this selector's action environment. The first
 * refresh builds the elements and the file-type options. Every refresh then binds, publishes the
 * options as "fileTypes", and writes the resource definition text into "rptdef". Finally it
 * refreshes each child before placing its HTML into the "dropdown" and "filesgrid" view logics.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportTypes;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.OptionEx;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

public class FileSelector extends BaseUIModel
{

    // prefix
    private String prefix = "open_";

    // label
    public Label label;
    public Label labFolder;
    public Label labReport;
    public Label labType;

    /**
     * Raw list of OptionEx values, one per report type. It is filled once in initialize and reused
     * by every later refresh.
     */
    private ArrayList fileTypes;
    private boolean initialized = false;

    private DropDown dropDown;
    private DataGrid filesGrid;
    /**
     * Created empty in the constructor. Its toString() is what refresh writes into "rptdef".
     */
    private ResourceDef resourceDef;

    public FileSelector(WRPTCActionEnv actionEnv) throws WRException {
        super(FileSelector.class.getName());
        this.env = actionEnv;
        // Both children are created here with the same env, so a WRException from either
        // constructor propagates out of this one.
        dropDown = new DropDown(env);
        filesGrid = new DataGrid(env);

        resourceDef = new ResourceDef();
    }

    private void initialize() {
        if (this.initialized)
            return;

        this.buildUIElements(prefix, null, true);

        // init filetypes
        fileTypes = new ArrayList();
        List reportTypes =ReportTypes.getAllReportTypes();
        int typeSize = reportTypes.size();
        String type;
        OptionEx opt;
        for (int i = 0; i < typeSize; i++) {
            type = (String) reportTypes.get(i);
            opt = new OptionEx(type);
            // Only the first report type is preselected. For example, types A, B and C give
            // options A (selected), B and C. An empty type list yields no options and no
            // selection.
            if (i == 0)
                opt.setSelected(true);
            fileTypes.add(opt);
        }
        initialized = true;
    }

    public void refresh() {
        this.initialize();
        bindsUIElements(true);
        V.putContextValue("fileTypes", this.fileTypes);
        ViewLogic viewLogic = V.getViewLogic("rptdef");
        if (viewLogic != null)
            viewLogic.setValue(resourceDef.toString());

        // Each child is refreshed before its getHtmlString call. This ensures the DataGrid has
        // built and bound its "save_" elements before its HTML is read.
        dropDown.refresh();
        viewLogic = V.getViewLogic("dropdown");
        if (viewLogic != null)
            viewLogic.setValue(dropDown.getHtmlString());

        filesGrid.refresh();
        ViewLogic filesGridLogic = V.getViewLogic("filesgrid");
        if (filesGridLogic != null)
            filesGridLogic.setValue(filesGrid.getHtmlString());
    }

    public JSONObject getJSONData() {
        return null;
    }

}
