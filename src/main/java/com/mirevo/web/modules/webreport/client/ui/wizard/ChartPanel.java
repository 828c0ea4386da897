/*
 * Chart sub-panel of the wizard's data step: it binds its labels and hands the view a JSON
 * description of the available chart types. On the first refresh it builds its UI elements under
 * the shared "wz_data_" prefix and assembles typeData from ChartTypes; later refreshes reuse that
 * object and only rebind the elements and rewrite the "chartTypes" slot.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartTypes;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

public final class ChartPanel extends AbstractPanel
{
    private static final String ID_PREFIX = "wz_data_";

    public Label labShowValue;
    public Label labAxis1;
    public Label labAxis2;
    public Label labCategory;
    public Label labSeries;
    public Label labResource;
    public Label labEdit; 
    public Label labRemove;
    public Label labMotionsCheck;
    public Label labRealTimeCheck;
    public Label labRefreshInterval;
    public Label labKeepLast;
    public Label labUnitSeconds;
    public Label labUnitMinutes;
    public Label labUnitHours;
    public Label labUnitDays;
    public Label labRecords;
    public Label labSpecialButton;

    private JSONObject typeData;
    private boolean initialized = false;

    public ChartPanel() throws WRException {
        super("data_chart",ChartPanel.class.getName());
    }

    private void initElements() {
        if (initialized) return;

        buildUIElements(ID_PREFIX,null);
        buildTypeData();
        initialized = true;
    }

    /**
     * Produces {"primary": the array as given, "typeList": name to entry, "combo": name to combo
     * types}; with primary entries bar (can_combo true) and pie (flag missing, so optBoolean gives
     * false), typeList gets both names and combo only bar.
     */
    private void buildTypeData()
    {
        try {
            typeData = new JSONObject();
            JSONArray primary = ChartTypes.getAllPrimaryTypes();
            JSONObject combo = new JSONObject();
            JSONObject typeList = new JSONObject();
            for (int i=0,len=primary.length();i<len;i++) {
                JSONObject p = primary.getJSONObject(i);
                String name = p.getString("name");
                JSONArray c = ChartTypes.getAllComboTypes(name);
                if (p.optBoolean("can_combo")) {
                    combo.put(name,c);
                }
                typeList.put(name,p);
            }
            typeData.put("primary",primary);
            typeData.put("typeList",typeList);
            typeData.put("combo",combo);
        } catch (JSONException err) {
            // initialized is set only after this returns, so a failure here lets the next refresh
            // retry the whole build.
            throw new WRException(196608,err);
        }
    }

    public Label getPanelTitle() {
        return null;
    }

    public int getPanelType() {
        // DataPanel uses this type to put the panel's HTML into its "data_chart" slot.
        return WizzardPanel.TYPE_CHART;
    }

    public void refresh() {
        initElements();
        bindsUIElements();
        
        ViewLogic vl = V.getViewLogic("chartTypes");
        if (vl != null) {
            vl.setValue(typeData.toString());
        }
    }

    public JSONObject getJSONData() {
        return null;
    }
}
