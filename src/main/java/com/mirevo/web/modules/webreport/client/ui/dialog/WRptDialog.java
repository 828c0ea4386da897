/*
 * Assembles a tabbed property dialog from panels registered with addDialogPanel, and on each
 * refresh fills the view with their HTML, their tab labels and the property values they report.
 * collectValues refreshes every panel and asks it for PropertiesDef values, passing the request's
 * action name, the extra JSON parameters, the window and channel IDs and the user's locale.
 * refresh then serialises those values into the "params" view slot. Panels must be added before
 * refresh, and destroy empties and drops the panel list, so the dialog is not refreshed after it.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class WRptDialog extends BaseUIModel {

    private JSONObject extraParams;
    private ActionParameterImpl actionParameter;
    /**
     * Holds the panels in the order they were added, which is also the order of their tabs and of
     * the collected values.
     */
    private java.util.List panels = new ArrayList();
    /**
     * Rebuilt from scratch by each collectValues call, so values from an earlier refresh do not
     * pile up.
     */
    private java.util.List values;

    public Button btnOk;
    public Button btnCancel;
    public Button btnHelp;

    public Label fontTab;
    public Label generalTab;
    public Label borderTab;

    public WRptDialog(WRPTCActionEnv env, ActionParameterImpl actionParameter, JSONObject params) throws WRException {
        super(WRptDialog.class.getName());
        this.env = env;
        this.extraParams = params;
        this.actionParameter = actionParameter;
    }

    private void collectValues() throws WRException
    {
        buildUIElements("",null);

        values = new ArrayList();

        String actionName = actionParameter.getActionName();
        // Both IDs come from the request parameters "jrd_channel" and "jrd_window" and are handed
        // unchanged to every panel.
        ID channelId = Tools.parseID(((String)actionParameter.getParameter("jrd_channel")));
        ID windowId = Tools.parseID(((String)actionParameter.getParameter("jrd_window")));
        Iterator it = panels.iterator();
        while (it.hasNext()) {
            AbstractDialogPanel panel = (AbstractDialogPanel)it.next();
            panel.refresh();
            List vs;
            Locale locale = env.getReportWindow().getUserInfo().getLocale();
            try {
                // A JSONException from any panel stops collection and is rethrown as WRException,
                // so refresh fails before anything is bound.
                vs = panel.putValue(actionName,panel.getName(),extraParams, windowId, channelId,locale);
            } catch (JSONException err) {
                throw new WRException(196609 ,err);
            }
            values.addAll(vs);
        }
    }

    public void destroy()
    {
        Iterator it = panels.iterator();
        while (it.hasNext()) {
            AbstractDialogPanel panel = (AbstractDialogPanel)it.next();
            panel.destroy();
            // Removing through the iterator empties the list while walking it, after each panel
            // has been destroyed.
            it.remove();
        }
        panels = null;
    }

    public void addDialogPanel(AbstractDialogPanel panel)
    {
        panel.init(env);
        panels.add(panel);
    }

    public void refresh() throws WRException {
        collectValues();
        bindsUIElements();
        int len = panels.size();
        JSONArray tabs = new JSONArray();
        for (int i=0;i<len;i++) {
            AbstractDialogPanel panel = (AbstractDialogPanel)panels.get(i);
            String panelName = panel.getName();
            ViewLogic vl = V.getViewLogic("panel/" + panelName);
            if (vl != null) {
                vl.setValue(panel.getHtmlString());
            }
            // Only panels named exactly "font" or "border", or whose name ends in "general", get a
            // tab label, so tabs can be shorter than panels: font, cell_general and chart give two
            // entries.
            if (panelName.equals("font")) {
                tabs.put(fontTab.value);
            } else if (panelName.endsWith("general")) {
                tabs.put(generalTab.value);
            } else if (panelName.equals("border")) {
                tabs.put(borderTab.value);
            }
        }
        ViewLogic vl = V.getViewLogic("tabNames");
        if (vl != null) {
            vl.setValue(tabs.toString());
        }

        JSONArray ps = new JSONArray();
        len = values.size();
        for (int i=0;i<len;i++) {
            JSONObject p;
            try {
                // Every entry in values is cast to PropertiesDef, so putValue must return lists of
                // that type.
                p = ((PropertiesDef)values.get(i)).toJSONObject();
            } catch (JSONException err) {
                throw new WRException(196609,err);
            }
            ps.put(p);
        }
        vl = V.getViewLogic("params");
        if (vl != null) {
            vl.setValue(ps.toString());
        }
    }

    public JSONObject getJSONData() throws WRException {
        return null;
    }
}
