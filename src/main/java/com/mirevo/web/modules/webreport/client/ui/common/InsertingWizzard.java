/*
 * Drives a data-component insertion wizard whose component kind is fixed at construction. The
 * first refresh creates a font setting, the UI elements, and a matching panel and component
 * definition, then initialises the panel with env. Every refresh binds the elements and writes the
 * font HTML, the panel HTML and the definition's text into the "font", "data_panel" and "compDef"
 * views when each exists. Subclasses pass the kind and their own class name.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartDef;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.CrosstabDef;
import com.mirevo.web.beans.TableDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.wizard.AbstractPanel;
import com.mirevo.web.modules.webreport.client.ui.wizard.ChartPanel;
import com.mirevo.web.modules.webreport.client.ui.wizard.CrosstabPanel;
import com.mirevo.web.modules.webreport.client.ui.wizard.TablePanel;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

public class InsertingWizzard extends BaseUIModel {
    public static final String COMP_TYPE_CHART = "Chart";
    public static final String COMP_TYPE_CROSSTAB = "Crosstab";
    public static final String COMP_TYPE_TABLE = "Table";
    private boolean built = false;
    /**
     * Compared case-insensitively and must be non-null, because equalsIgnoreCase is called on it.
     */
    private String compType;
    private AbstractPanel panel;
    private ComponentDef compDef;

    public Label labCompTitle;
    public Label labDs;
    public Button btnFilter;
    private FontSetting fontSetting;

    public InsertingWizzard(WRPTCActionEnv env, String compType, String className) throws
            WRException {
        super(className);
        this.env = env;
        // Construction does no building; fontSetting, panel and compDef stay null until the first
        // refresh.
        this.compType = compType;
    }

    private void buildUI() throws WRException {
        if (this.built) {
            return;
        }
        String prefix = "wz_data_";
        this.fontSetting = new FontSetting(this.env, "data");
        this.buildUIElements(prefix, null, true);
        // "chart" or "CHART" also select the chart branch. Any kind other than chart or crosstab,
        // not only "Table", falls through to the table panel.
        if (this.compType.equalsIgnoreCase(COMP_TYPE_CHART)) {
            this.panel = new ChartPanel();
            this.compDef = new ChartDef();
        } else if (this.compType.equalsIgnoreCase(COMP_TYPE_CROSSTAB)) {
            this.panel = new CrosstabPanel();
            this.compDef = new CrosstabDef();
        } else {
            this.panel = new TablePanel();
            this.compDef = new TableDef();
        }
        // Runs once, after the panel exists, because the built flag stops re-entry.
        this.panel.init(this.env);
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

        ViewLogic vl = V.getViewLogic("font");
        if (vl != null) {
            // The font setting and panel are refreshed only when their view is present, so their
            // HTML is regenerated just before it is stored.
            this.fontSetting.refresh();
            vl.setValue(this.fontSetting.getHtmlString());
        }

        vl = V.getViewLogic("data_panel");
        if (vl != null) {
            this.panel.refresh();
            vl.setValue(this.panel.getHtmlString());
        }

        vl = V.getViewLogic("compDef");
        if (vl != null) {
            vl.setValue(this.compDef.toString());
        }
    }
}
