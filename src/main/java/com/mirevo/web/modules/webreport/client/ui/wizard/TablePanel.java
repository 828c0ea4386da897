package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

/**
 * A Class that hold table panel .<p>
 */
public final class TablePanel extends AbstractPanel {

  /**
   * The same prefix is used by TablePanel4ReEnter and WrptWizard4ReEnter.
   */
  private static final String DATA_PREFIX = "wz_data_";

  private boolean initialized = false;

  public Label labDisplay;
  public Label labGroup;
  public Label labSum;
  public Label labResource;
  public Label labEdit;
  public Label labRemove;
  public Label labLeft;
  public Label labAbove;
  public Label labLeftAbove;
  public Label labSmry;
  public Label labGroupType;

  /**
   * Constructs a TablePanel
   */
  public TablePanel() throws WRException {
    // "data_table" is also the name of TablePanel4ReEnter, so the two share a panel name.
    super("data_table", TablePanel.class.getName());
  }

  /**
   * Builds the elements on the first refresh only; later refreshes only rebind them.
   */
  private void initElements() {

    if (this.initialized) {
      return;
    }

    this.buildUIElements(DATA_PREFIX, null);

    this.initialized = true;
  }

  /**
   * Returns the panel's title.
   *
   * @return The title.
   */
  public Label getPanelTitle() {
    // No title label is ever built, so this is null on every call.
    return null;
  }

  /**
   * Returns the panel's type.
   *
   * @return The panel type.
   */
  public int getPanelType() {
    return WizzardPanel.TYPE_TABLE;
  }

  /**
   * Refresh the table panel`s UI values to get it ready to display.
   */
  public void refresh() {
    this.initElements();
    this.bindsUIElements();
  }

  /**
   * This panel provides no JSON data.
   *
   * @return always null.
   */
  public JSONObject getJSONData() {
    return null;
  }
}
