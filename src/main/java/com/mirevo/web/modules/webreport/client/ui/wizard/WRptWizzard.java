/*
 * Drives the multi-step report wizard: it holds an ordered list of panels with one active index,
 * six navigation buttons, and the document tag JSON shown on every step. The first refresh loads
 * the user's documents from the web report service, stores them, a tabular model and a wizard
 * definition in the report window, creates the buttons and refreshes every panel added so far;
 * later refreshes only rebind template values. getJSONData recomputes the back and next button
 * states from the active index before serialising the active panel, the buttons and the wizard
 * definition.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.DocumentInfo;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.WizardDef;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.action.WRPTCAbstractAction;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.util.TabularModel;
import com.mirevo.web.util.Tools;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * A Class that represents a Wizzard with panels .<p>
 */
public final class WRptWizzard extends BaseUIModel implements Wizzard {

  public static final String ID_PREFIX = "wz_";

  private static final int BACK = 0;
  private static final int NEXT = 1;
  private static final int SAVE = 2;
  private static final int EXEC = 3;
  private static final int EXIT = 4;
  private static final int HELP = 5;

  /**
   * Document tag JSON keyed by document id, filled by buildDoctagDef and read in refresh, so it
   * stays null until the first refresh.
   */
  private JSONObject doctagsJson;
  private List panels;
  /**
   * Index of the step shown; once at least one panel exists, the navigation methods keep it
   * between 0 and size minus one.
   */
  private int activePanelIndex = 0;
  private Button[] buttons;
  /**
   * Set only when loadDocuments finishes, so later refreshes skip the service call and the
   * rebuild; if the service call fails it stays false and the next refresh tries again.
   */
  private boolean documentsLoaded = false;

  /**
   * Constructs a WRptWizzard
   *
   * @param env The environment.
   */
  public WRptWizzard(WRPTCActionEnv env) throws WRException {

    super(WRptWizzard.class.getName());

    this.env = env;
    this.buttons = new Button[6];
    this.panels = new ArrayList();
    this.activePanelIndex = 0;
  }

  private void loadDocuments() throws WRException {

    if (this.documentsLoaded) {
      return;
    }

    ReportWindow rwnd = this.env.getReportWindow();
    Locale loc = this.env.getNLSProvider().getLocale();
    final String pfx = "wz_";
    String userID = rwnd.getUserInfo().getUserID();

    // A failed result is rethrown as its own exception before anything is stored in the report
    // window.
    Result result = WRPTClientContext.getWebReportService().getDocumentInfos(userID);

    if (!result.isOK()) {
      throw result.getException();
    }

    Collection docs = (Collection)result.getResultObject();

    // Stored under "docs" before the panels are refreshed below, because PagePanel.refresh reads
    // this collection from the report window.
    rwnd.putObject(Tools.parseID("docs"), docs);

    // Create all wizard definition and tabular objects
    DoctagDef doctagDef = this.buildDoctagDef(docs);
    WizardDef wizardDef = new WizardDef();

    wizardDef.setDoctagDef(doctagDef);
    // With no documents buildDoctagDef returns null, so both the tag definition and the page
    // definition stay null.
    wizardDef.setPageDef(doctagDef == null ? null : (PageDef)doctagDef.getPageSizeInfo());

    TabularModel tabular = new TabularModel(1, 1);

    rwnd.putObject(Tools.parseID("tabular"), tabular);
    wizardDef.setTabularDef(tabular.getTabularDef());

    rwnd.putObject(Tools.parseID("wizarddef"), wizardDef);

    // create the buttons
    this.buttons[WRptWizzard.BACK] = new Button(pfx + "back", "back", loc);
    this.buttons[WRptWizzard.NEXT] = new Button(pfx + "next", "next", loc);
    this.buttons[WRptWizzard.SAVE] = new Button(pfx + "save", "save", loc);
    this.buttons[WRptWizzard.EXEC] = new Button(pfx + "exec", "exec", loc);
    this.buttons[WRptWizzard.EXIT] = new Button(pfx + "exit", "exit", loc);
    this.buttons[WRptWizzard.HELP] = new Button("btn_help", "help", loc);

    // on the first step the 'back' button is disabled
    this.buttons[WRptWizzard.BACK].setDisabled(true);

    // Only panels already added through addWizzardPanel are refreshed here; panels added after the
    // first refresh miss this pass.
    for (Iterator itr = this.panels.iterator(); itr.hasNext();) {
      ((WizzardPanel)itr.next()).refresh();
    }

    this.documentsLoaded = true;
  }

  /**
   * Destroys all panels and releases the buttons.
   */
  public void destroy() {

    for (Iterator itr = this.panels.iterator(); itr.hasNext();) {
      ((WizzardPanel)itr.next()).destroy();
      itr.remove();
    }

    this.panels = null;
    this.buttons = null;
  }

  /**
   * Initializes the panel with this wizzard's environment and appends it.
   *
   * @param panel The panel to add.
   */
  public void addWizzardPanel(WizzardPanel panel) {

    panel.init(this.env);

    this.panels.add(panel);
  }

  /**
   * Returns the panel at the given position.
   *
   * @param index The panel position.
   *
   * @return The panel.
   */
  public WizzardPanel getWizzardPanel(int index) {
    return (WizzardPanel)this.panels.get(index);
  }

  /**
   * Returns the number of panels.
   *
   * @return The panel count.
   */
  public int size() {
    return this.panels.size();
  }

  /**
   * Returns the currently active panel.
   *
   * @return The active panel.
   */
  public WizzardPanel getActiveWizzardPanel() {
    // Requires at least one panel; with an empty list the get throws IndexOutOfBoundsException.
    return (WizzardPanel)this.panels.get(this.activePanelIndex);
  }

  /**
   * Makes the first panel with the given name the active one.
   *
   * @param name The panel name.
   */
  public void gotoPanel(String name) {

    // Matching is exact and case-sensitive; the first panel with the name wins, and an unknown
    // name leaves the active index unchanged.
    int size = this.panels.size();

    for (int i = 0; i < size; i++) {

      if (((WizzardPanel)this.panels.get(i)).getName().equals(name)) {
        this.activePanelIndex = i;

        break;
      }
    }
  }

  /**
   * Moves to the next panel, stopping at the last one.
   */
  public void nextPanel() {

    this.activePanelIndex++;

    int last = this.panels.size() - 1;

    // Clamps at the last index: with three panels, index 2 becomes 3 and is set back to 2.
    if (this.activePanelIndex >= last) {
      this.activePanelIndex = last;
    }
  }

  /**
   * Moves to the previous panel, stopping at the first one.
   */
  public void previousPanel() {

    this.activePanelIndex--;

    if (this.activePanelIndex <= 0) {
      this.activePanelIndex = 0;
    }
  }

  /**
   * Returns the wizzard's buttons.
   *
   * @return The buttons.
   */
  public Button[] getButtons() {
    return this.buttons;
  }

  /**
   * Refresh the wizzard`s UI values to get it ready to display.
   */
  public void refresh() throws WRException {

    this.loadDocuments();

    ViewLogic vl = this.V.getViewLogic("title");
    if (vl != null) {
      vl.setValue(WRPTClientContext.getPageTitle(this.getClass().getName()));
    }

    vl = this.V.getViewLogic("doctags");
    if (vl != null) {
      vl.setValue(this.doctagsJson.toString());
    }

    vl = this.V.getViewLogic("status");
    if (vl != null) {
      // getJSONData also recomputes the back and next enabled states, so the buttons bound further
      // down reflect the active index.
      vl.setValue(this.getJSONData().toString());
    }
    this.V.putContextValue("wizardDef", this.env.getReportWindow().getObject(WRPTCAbstractAction.WIZARDDEF));

    vl = this.V.getViewLogic("servletPrefix");
    if (vl != null) {
      vl.setValue(this.env.getActionParameter().getParameter("jrd_servletPrefix"));
    }

    int size = this.size();

    // Each panel gets three template slots keyed by its name: the name itself, its value, and its
    // rendered HTML under "panel/" followed by the name.
    for (int i = 0; i < size; i++) {

      WizzardPanel panel = (WizzardPanel)this.panels.get(i);

      vl = this.V.getViewLogic(panel.getName() + ".name");
      if (vl != null) {
        vl.setValue(panel.getName());
      }

      vl = this.V.getViewLogic(panel.getName() + ".value");
      if (vl != null) {
        vl.setValue(panel.getValue());
      }

      vl = this.V.getViewLogic("panel/" + panel.getName());
      if (vl != null) {
        vl.setValue(panel.getHtmlString());
      }
    }

    vl = this.V.getViewLogic("descs");
    // The description is set only when the active panel has a title; TablePanel, for one, returns
    // none.
    if (vl != null && this.getActiveWizzardPanel().getPanelTitle() != null) {
      vl.setValue(this.getActiveWizzardPanel().getPanelTitle().getValue());
    }

    int length = this.buttons.length;

    for (int i = 0; i < length; i++) {

      Button btn = this.buttons[i];
      vl = this.V.getViewLogic(btn.getName() + ".id");
      if (vl != null) {
        vl.setValue(btn.getId());
      }

      vl = this.V.getViewLogic(btn.getName() + ".value");
      if (vl != null) {
        vl.setValue(btn.getValue());
      }
    }
  }

  /**
   * Returns JSONObject that contains the data necessary for this model
   *.
   * @return The active panel, button states and wizard definition.
   *
   * @throws WRException If the JSON data cannot be built.
   */
  public JSONObject getJSONData() throws WRException {

    this.updateButtons();

    JSONObject data = new JSONObject();

    WizzardPanel wp = this.getActiveWizzardPanel();

    try {
      // The active step is reported as its name plus "Panel", so a panel named "page" gives
      // "pagePanel".
      data.put("active", wp.getName() + "Panel");
      data.put("title", wp.getPanelTitle() == null ? "" : wp.getPanelTitle().getValue());
      data.put("help", this.getHelpPath());

      JSONArray btnsArray = new JSONArray();
      int length = this.buttons.length;
      for (int i = 0; i < length; i++) {
        JSONObject btnObj = new JSONObject();
        Button btn = this.buttons[i];
        btnObj.put("id", btn.getId());
        btnObj.put("disabled", Boolean.valueOf(!btn.isEnabled()));
        btnsArray.put(btnObj);
      }

      data.put("buttons", btnsArray);

      WizardDef wizardDef = (WizardDef)this.env.getReportWindow().getObject(WRPTCAbstractAction.WIZARDDEF);
      data.put("data", wizardDef.toJSONObject());

      return data;
    } catch (JSONException e) {
      throw new WRException(196609, e);
    }
  }

  private void updateButtons() {

    // Back is off only on the first step and next only on the last. With three panels, index 0
    // gives back off and next on, while index 2 gives back on and next off. A single panel turns
    // both off.
    if (this.activePanelIndex <= 0) {
      this.buttons[WRptWizzard.BACK].setEnabled(false);
    } else {
      this.buttons[WRptWizzard.BACK].setEnabled(true);
    }

    if (this.activePanelIndex >= this.panels.size() - 1) {
      this.buttons[WRptWizzard.NEXT].setEnabled(false);
    } else {
      this.buttons[WRptWizzard.NEXT].setEnabled(true);
    }
  }

  /**
   * Builds doctagsJson from every document, keyed by the string form of its id, so a repeated id
   * keeps only the last document. It returns the first document as the tag definition. A null
   * collection yields an empty object and a null definition.
   */
  private DoctagDef buildDoctagDef(Collection docs) throws WRException {

    JSONObject doctagsObj = new JSONObject();
    DoctagDef doctagDef = null;

    if (docs != null) {

      int i = 0;
      for (Iterator itr = docs.iterator(); itr.hasNext();) {

        DocumentInfo doc = (DocumentInfo)itr.next();

        // the first document supplies the definition
        if (i == 0) {
          // The first DocumentInfo is cast to DoctagDef, so it must also be of that type or a
          // ClassCastException is thrown.
          doctagDef = (DoctagDef)doc;
          i++;
        }

        try {
          doctagsObj.put(doc.getId().toString(), doc.toJSONObject());
        } catch (JSONException e) {
          throw new WRException(196609, e);
        }
      }
    }

    this.doctagsJson = doctagsObj;

    return doctagDef;
  }

}
