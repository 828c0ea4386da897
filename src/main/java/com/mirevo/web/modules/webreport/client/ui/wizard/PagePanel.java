/*
 * Supplies the page step of the report wizard. It lazily builds a title label, a pair of radio
 * buttons, a page-setup label and a font setting block. On each refresh it pushes them into the
 * template context together with the report window's ID, the report's ID, the servlet prefix and
 * the document collection that the report window holds under "docs". Construction happens only on
 * the first refresh, so later refreshes reuse the same objects and their checked state.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Radio;
import com.mirevo.web.modules.webreport.client.ui.common.FontSetting;
import com.mirevo.web.util.Tools;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.Collection;
import java.util.Locale;

/**
 * A Class that hold page panel .<p>
 */
public final class PagePanel extends AbstractPanel {

  private Label titleLabel;
  private Radio webrptRadio;
  private Radio prnrptRadio;
  private Label psetupLabel;
  private FontSetting fontSetting;

  private boolean initialized = false;

  /**
   * Constructs a PagePanel
   */
  public PagePanel() throws WRException {
    super("page", PagePanel.class.getName());
  }

  private void initElements() throws WRException {

    if (this.initialized) {
      return;
    }

    Locale locale = super.getNLSProvider().getLocale();
    final String pfx = "wz_";

    this.titleLabel = new Label(pfx + "page_title", "title", locale);

    this.webrptRadio = new Radio(pfx + "webrpt", "webrpt", locale);
    // The web-report radio starts checked and the print-report one unchecked, so a fresh panel
    // defaults to the web output choice.
    this.webrptRadio.setChecked(true);

    this.prnrptRadio = new Radio(pfx + "prnrpt", "prnrpt", locale);
    this.prnrptRadio.setChecked(false);

    this.psetupLabel = new Label(pfx + "psetup", "psetup", locale);

    this.fontSetting = new FontSetting(this.env, "page");

    this.initialized = true;
  }

  /**
   * Releases all the elements that are used to construct the panel.
   */
  public void destroy() {

    super.destroy();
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
    return WizzardPanel.TYPE_PAGE;
  }

  /**
   * Refresh the page panel`s UI values to get it ready to display.
   */
  public void refresh() throws WRException {

    // Must run first, because the context values below read the radios, labels and font setting it
    // creates.
    this.initElements();

    ReportWindow rwnd = this.env.getReportWindow();

    this.V.putContextValue("terminal", rwnd.getID());
    this.V.putContextValue("channel", rwnd.getReport().getID());
    this.V.putContextValue("servletPrefix", this.env.getActionParameter().getParameter("jrd_servletPrefix"));

    ViewLogic vl = this.V.getViewLogic("name");
    if (vl != null) {
      vl.setValue(this.getName());
    }

    // Read from the report window rather than from the service. WRptWizzard.loadDocuments stores
    // this collection before it refreshes its panels, so this lookup depends on that having run.
    Collection docs = (Collection)this.env.getReportWindow().getObject(Tools.parseID("docs"));

    this.V.putContextValue("webrpt", this.webrptRadio);
    this.V.putContextValue("prnrpt", this.prnrptRadio);
    this.V.putContextValue("psetup", this.psetupLabel);
    this.V.putContextValue("docs", docs);
    vl = this.V.getViewLogic("docs");
    // With an empty collection the iteration count is left as the template had it.
    if (vl != null && docs.size() > 0) {
      vl.setIterations(docs.size());
    }

    vl = this.V.getViewLogic("font");

    if (vl != null) {
      this.fontSetting.refresh();
      vl.setValue(this.fontSetting.getHtmlString());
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
