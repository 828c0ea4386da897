package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportStyle;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

/**
 * A Class that hold style panel .<p>
 */
public final class StylePanel extends AbstractPanel {

  private Label titleLabel;
  public Label slabel;
  public Label labDesc;
  private JSONArray stylesJson;

  private boolean initialized = false;

  /**
   * Constructs a StylePanel
   */
  public StylePanel() throws WRException {
    super("style", StylePanel.class.getName());
  }

  /**
   * Returns the panel's title.
   *
   * @return The title.
   */
  public Label getPanelTitle() {

    return this.titleLabel;
  }

  /**
   * Returns the panel's type.
   *
   * @return The panel type.
   */
  public int getPanelType() {
    return WizzardPanel.TYPE_STYLE;
  }

  /**
   * Runs its body once, so the system's report styles are fetched on the first refresh only and
   * then reused.
   */
  private void initElements() throws WRException {

    if (this.initialized) {
      return;
    }

    final String pfx = "wz_";

    this.buildUIElements(pfx, null);

    Locale locale = super.getNLSProvider().getLocale();
    this.titleLabel = new Label(pfx + "style_title", "title", locale);

    // get all Report Styles defined in system
    Result result = WRPTClientContext.getWebReportService()
      .getSupportedReportStyles();

    // A failed service result aborts with its exception before initialized is set, so the next
    // refresh tries again.
    if (!result.isOK()) {
      throw result.getException();
    }

    this.buildStylesJson((Collection)result.getResultObject());

    this.initialized = true;
  }

  /**
   * Each ReportStyle becomes one array entry in iteration order; any JSONException is wrapped as
   * WRException 196609, the code used for JSON failures in this package.
   */
  private void buildStylesJson(Collection styles) throws WRException {

    Iterator styleItr = styles.iterator();

    this.stylesJson = new JSONArray();

    while (styleItr.hasNext()) {

      try {
        this.stylesJson.put(((ReportStyle)styleItr.next()).toJSONObject());
      } catch (JSONException e) {
        throw new WRException(196609, e);
      }
    }
  }

  /**
   * Releases all the elements that are used to construct the panel.
   */
  public void destroy() {

    super.destroy();
  }

  /**
   * Refresh the style panel`s UI values to get it ready to display.
   */
  public void refresh() throws WRException {

    this.initElements();
    this.bindsUIElements();

    ViewLogic vl = this.V.getViewLogic("name");
    if (vl != null) {
      vl.setValue(this.getName());
    }

    vl = this.V.getViewLogic("styles");
    if (vl != null) {
      // The view receives the styles as a JSON array string.
      vl.setValue(this.stylesJson.toString());
    }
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
