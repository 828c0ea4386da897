/*
 * Border tab of a dialog that builds its labels once with the bordertab_ prefix. On each refresh
 * it rebinds the labels and fills two option tables from the chart pen style and chart border
 * style name arrays of EnumerationConstant. The line style list is indexed from 1 and drops its
 * last entry, while the border type list is indexed from 0 and keeps every entry. Each list
 * reaches the view only when its view logic exists and the list is not empty.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.OptionEx;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

import jet.naming.EnumerationConstant;

public class BorderTab extends BaseUIModel {

    private String prefix = "bordertab_";
    private boolean initialized = false;

    public Label labBorderType;
    public Label labColor;
    public Label labTransparency;
    public Label labLineStyle;
    public Label labThickness;
    public Label labEndCaps;
    public Label labLineJoint;
    public Label labRadius;

    public Label labDash;
    public Label labDashType1;
    public Label labDashType2;

    public BorderTab(WRPTCActionEnv env) throws WRException {
        super(BorderTab.class.getName());
        super.init(env);
    }

    private void buildElements() {

        if (initialized)
            return;

        buildUIElements(prefix, null);

        initialized = true;
    }

    public JSONObject getJSONData() throws WRException {
        return null;
    }

    public void refresh() throws WRException {
        buildElements();

        bindsUIElements();

        // Line Types Table

        List list = null;

        // The list is looked up through the lineStyle view logic but stored in its context as
        // LineStyle; border types follow the same pattern with borderType and BorderType.
        ViewLogic vl = V.getViewLogic("lineStyle");
        list = lineStyleOptions();
        if (vl != null && list.size() > 0) {
            vl.setIterations(list.size());
            vl.putContextValue("LineStyle", list);
        }

        // Border Types Table
        vl = V.getViewLogic("borderType");
        list = borderTypeOptions();
        if (vl != null && list.size() > 0) {
            vl.setIterations(list.size());
            vl.putContextValue("BorderType", list);
        }
    }

    private List lineStyleOptions() {
        List options = new ArrayList();
        // Indexes start at 1, so names A, B, C get 1, 2, 3, and after the removal below 1 and 2
        // remain.
        int index = 1;
        String [] lsNames = EnumerationConstant.CHARTPENSTYLE_STR_NAMES;
        for (String lsName: lsNames) {
            OptionEx opt = new OptionEx(lsName);
            opt.setIndex(index++);
            options.add(opt);
        }

        // Removes the option built from the last name, so the view offers one line style fewer
        // than the array holds; this requires a non-empty array.
        options.remove(options.size() - 1);

        return options;
    }

    private List borderTypeOptions() {
        List options = new ArrayList();
        // Border types are numbered from 0 and none is removed, e.g. three names give indexes 0,
        // 1, 2.
        int index = 0;
        String[] btNames = EnumerationConstant.CHARTBORDERSTYLE_STR_NAMES;
        for (String btName: btNames) {
            OptionEx opt = new OptionEx(btName);
            opt.setIndex(index++);
            options.add(opt);
        }

        return options;
    }

}
