/*
 * Handles a wizard navigation request. It first validates the window environment, then parses the
 * wizard definition sent in "jrd_objdef". Each component that has no data source must have a type
 * naming a chart, table or crosstab definition. The definition is then stored in the window, the
 * wizard moves back, forward or to a named panel, and the wizard's JSON data is returned. Every
 * failing step logs the error and writes an error message instead of the result.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartDef;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.CrosstabDef;
import com.mirevo.web.beans.TableDef;
import com.mirevo.web.beans.WizardDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.client.ui.wizard.Wizzard;
import com.mirevo.web.util.ID;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * This is the action to go to the wizzard panel
 * 
 */
final public class WGotoPanelAction extends WRPTCAbstractAction {
  public WGotoPanelAction() {
    super();
  }

  public int doAction(ServletRequest request, ServletResponse response) {
    try {
      checkActionEnv(request);
    } catch (WRException e) {
      return writeErrorMessage(response, e, this.locale);
    }

    // The wizard must already be stored in the window under WIZZARD, and this.win is only set by
    // checkActionEnv above, so this lookup has to follow that call.
    Wizzard wizzard = (Wizzard) this.win.getObject(WIZZARD);
    JSONObject data = null;

    String side = (String) this.reqParams.get("jrd_panel");
    String objDef = (String) this.reqParams.get("jrd_objdef");

    // Only the definition is required; a missing "jrd_panel" leaves side null, which fails both
    // equality tests below and is passed to gotoPanel.
    if (objDef == null) {
      WRException e = new WRException(524293, "jrd_objdef");
      Logger.logE(e);
      return writeErrorMessage(response, e, this.locale);
    }

    WizardDef wizardDef = null;
    try {
      wizardDef = WizardDef.parse(objDef);
    } catch (JSONException je) {
      WRException e = new WRException(196610, je);
      Logger.logE(e);
      return writeErrorMessage(response, e, this.locale);
    }

    try {
      List def_array = wizardDef.getComponents();
      ComponentDef def;
      for (Iterator def_it = def_array.iterator(); def_it.hasNext();) {
        def = (ComponentDef) def_it.next();
        if (def == null) {
          continue;
        }
        String dsBoundId = def.getDataSourceName();
        // components bound to a data source are not checked here
        if (dsBoundId != null) {
          continue;
        }

        boolean isSupported = true;
        String type = def.getComponentType();
        ComponentDef adefTmp = null;
        // The type tests are substring matches, so a qualified name such as "x.ChartDef" passes as
        // well as "ChartDef".
        if (type.indexOf("ChartDef") != -1) {
          adefTmp = new ChartDef();
        } else if (type.indexOf("TableDef") != -1) {
          adefTmp = new TableDef();
        } else if (type.indexOf("CrosstabDef") != -1) {
          adefTmp = new CrosstabDef();
        } else {
          isSupported = false;
        }

        // The first unsupported component ends the request before the definition is stored, so the
        // window keeps its previous definition and the panel does not change.
        if (!isSupported) {
          throw new WRException(524301, "Unsupported component type: " + type);
        }
      }

      // Reached only when every component without a data source has passed the check; navigation
      // runs after the store.
      this.win.putObject(WIZARDDEF, wizardDef);

      // "BACK" and "NEXT" match case-sensitively; any other value, e.g. "back", is taken as a
      // panel name.
      if ("BACK".equals(side)) {
        wizzard.previousPanel();
      } else if ("NEXT".equals(side)) {
        wizzard.nextPanel();
      } else {
        wizzard.gotoPanel(side);
      }

    } catch (WRException wre) {
      Logger.logE(wre);
      return writeErrorMessage(response, wre, this.locale);
    }

    try {
      data = wizzard.getJSONData();
    } catch (WRException wre) {
      Logger.logE(wre);
      return writeErrorMessage(response, wre, this.locale);
    }

    // On success the wizard data is wrapped under the key "wizard".
    return super.writeMessage(response, new Message(new ResultObjectImpl("wizard", data), this.locale));

  }
}
