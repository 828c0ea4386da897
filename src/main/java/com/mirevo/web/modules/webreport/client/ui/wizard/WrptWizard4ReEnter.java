/*
 * Renders a single-component editing view of the wizard. On the first refresh it binds its data UI
 * elements, creates a font setting and picks a component panel by type, comparing
 * case-insensitively: "Chart" gives a ChartPanel, "Crosstab" a CrosstabPanel, and any other value
 * a TablePanel4ReEnter. Each refresh then writes the font block's HTML and the panel's HTML into
 * their template slots when those slots exist.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.common.FontSetting;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

/**
 * A Class that represents a re-entry of a Wizzard with panels 
 */
public class WrptWizard4ReEnter extends BaseUIModel {

  public static final String COMP_TYPE_CHART = "Chart";
  public static final String COMP_TYPE_CROSSTAB = "Crosstab";
  public static final String COMP_TYPE_TABLE = "Table";

  private boolean initialized = false;
  private String compType;
  private AbstractPanel panel;

  public Label labCompTitle; // component title
  public Label labDs;
  public Button btnFilter;
  private FontSetting fontSetting;


  /**
   * Constructs a WrptWizard4ReEnter
   *
   * @param env The environment.
   */
  public WrptWizard4ReEnter(WRPTCActionEnv env, final String compType, final String name) throws WRException {

    // The model is named by the caller, unlike WRptWizzard, which uses its class name.
    super(name);

    this.env = env;
    this.compType = compType;
  }

  private void initElements() throws WRException {
    if (this.initialized) {
      return;
    }

    this.buildUIElements("wz_data_", null, true);

    this.fontSetting = new FontSetting(this.env, "data");
            
    if (this.compType.equalsIgnoreCase(WrptWizard4ReEnter.COMP_TYPE_CHART)) {
      this.panel = new ChartPanel();
    } else if (this.compType.equalsIgnoreCase(WrptWizard4ReEnter.COMP_TYPE_CROSSTAB)){
      this.panel = new CrosstabPanel();
    } else {
      this.panel = new TablePanel4ReEnter();
    }

    // The chosen panel receives this model's environment before its first refresh.
    this.panel.init(this.env);
    this.initialized = true;
  }

  /**
   * This model provides no JSON data.
   *
   * @return always null.
   */
  public JSONObject getJSONData() {
    return null;
  }

  /**
   * Refresh the UI values and the component panel to get them ready to display.
   */
  public void refresh() throws WRException {

    this.initElements();
    this.bindsUIElements(true);

    ViewLogic vl = this.V.getViewLogic("font");

    if (vl != null) {
      this.fontSetting.refresh();
      vl.setValue(this.fontSetting.getHtmlString());
    }    


    // The component panel is refreshed only when the template has a "data_panel" slot; without
    // that slot it is not refreshed at all.
    vl = this.V.getViewLogic("data_panel");
    if (vl != null) {
      this.panel.refresh();
      vl.setValue(this.panel.getHtmlString());
    }
  }
}
