/*
 * Parses a wizard definition from jrd_objdef and stores it in the current window. It then returns
 * the JSON data of the window's wizard, under the name "wizard". The wizard must already be in the
 * window under WIZZARD, where OpenWizardAction puts it.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.WizardDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.client.ui.wizard.Wizzard;
import org.json.JSONException;
import org.json.JSONObject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class SaveWizardAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			this.checkActionEnv(request);
		}  catch (WRException re)	{
			return writeErrorMessage(response, re, locale);
		}
		// The wizard is fetched before parsing; a parse failure below still returns before
		// anything is stored.
		Wizzard wizzard = (Wizzard) win.getObject(WIZZARD);

		String req_def = (String) reqParams.get("jrd_objdef");
		WizardDef wd = null;
		try {
			wd = WizardDef.parse(req_def);
		} catch (JSONException e) {
			// A malformed definition is reported as WRException 196610 and the window keeps its
			// previous definition.
			WRException re = new WRException(196610, e);
			Logger.logE(re);
			return writeErrorMessage(response, re, locale);
		}

		// The parsed definition is stored under WIZARDDEF before the wizard's JSON data is
		// requested.
		win.putObject(WIZARDDEF, wd);

		JSONObject json_obj = null;
		try {
			json_obj = wizzard.getJSONData();
		} catch (WRException re) {
			Logger.logE(re);
			return writeErrorMessage(response, re, locale);
		}
		// The wizard JSON is wrapped as a result object named "wizard" for the reply message.
		ResultObjectImpl res_obj = new ResultObjectImpl("wizard", json_obj);

		return super.writeMessage(response, new Message(res_obj, locale));
	}
}
