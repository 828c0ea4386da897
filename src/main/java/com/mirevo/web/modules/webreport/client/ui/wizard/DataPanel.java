/*
 * Data step of the wizard, which renders its own labels together with a font setting and three
 * sub-panels, chart, table and crosstab, into one view. The first refresh builds the UI elements,
 * the sub-panels and the FontSetting, all from env, so init must have been called first. Every
 * refresh then writes the panel name, the font HTML and each sub-panel's HTML into their view
 * slots and binds the elements last.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.common.FontSetting;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.Iterator;

public final class DataPanel extends AbstractPanel
{
    private static final String ID_PREFIX = "wz_data_";

    public Label title;
    public Label labCompTitle;
    public Label labDs;
    public Button btnFilter;

    private java.util.List panels;
    private FontSetting fontSetting;
    private boolean initialized = false;
    
    public DataPanel() throws WRException {
        super("data",DataPanel.class.getName());
    }

    public Label getPanelTitle() {
        return title;
    }

    public int getPanelType() {
        return WizzardPanel.TYPE_DATA;
    }

    private void initElements() throws WRException {
        if (initialized) return;

        buildUIElements(ID_PREFIX,null);
        panels = buildPanels();
        fontSetting = new FontSetting(env,"data");
        initialized = true;
    }

    /**
     * Each sub-panel receives this panel's env through init before it is stored, in the fixed
     * order chart, table, crosstab.
     */
    private java.util.List buildPanels() throws WRException {
        ArrayList alist = new ArrayList();
        WizzardPanel panel = new ChartPanel();
        panel.init(env);
        alist.add(panel);
        panel = new TablePanel();
        panel.init(env);
        alist.add(panel);
        panel = new CrosstabPanel();
        panel.init(env);
        alist.add(panel);
        return alist;
    }

    public void destroy() {
        super.destroy();
    }
    
    public void refresh() throws WRException {
        initElements();
        
        ViewLogic vl = V.getViewLogic("name");
        if (vl != null) {
            vl.setValue(getName());
        }

        vl = V.getViewLogic("font");
        if (vl != null) {
            // The font setting is refreshed only when the view has a "font" slot to receive it.
            fontSetting.refresh();
            vl.setValue(fontSetting.getHtmlString());
        }
        Iterator it = panels.iterator();
        while (it.hasNext()) {
            WizzardPanel panel = (WizzardPanel)it.next();
            // Each sub-panel is refreshed before its HTML is read, and its panel type picks the
            // slot it lands in.
            panel.refresh();
            switch (panel.getPanelType()) {
                case WizzardPanel.TYPE_CHART:
                    vl = V.getViewLogic("data_chart");
                    break;
                case WizzardPanel.TYPE_TABLE:
                    vl = V.getViewLogic("data_table");
                    break;
                case WizzardPanel.TYPE_CROSS:
                    vl = V.getViewLogic("data_crosstab");
                    break;
                default:
            }
            if (vl != null) {
                vl.setValue(panel.getHtmlString());
            }
        }

        bindsUIElements();
    }

    public JSONObject getJSONData() {
        return null;
    }
}
