/*
 * Renders the dialog that converts a chart component into a crosstab. It asks the report service
 * for the chart's component definition and uses it to seed a new crosstab definition with its
 * title and style. It then fetches the chart's used resource as a JSON node. Both definitions, a
 * small params object and the usual title, terminal, channel and dictionary values go into the
 * dialog's view logic before the template is written as UTF-8 HTML. A failed resource lookup, a
 * WRException or an I/O error produces an error page, and success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.CrosstabDef;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.Chart2CrosstabDialog;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenChart2CrosstabAction extends WRPTCAbstractAction {
	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException e) {
			return writeErrorPage(response, e);
		}

		String comp = (String) Aparam.getParameter("jrd_comp");
		ComponentDef parent = null;
		// The crosstab starts empty and inherits title, style and style inheritance only when the
		// wizard lookup returns a parent; otherwise its defaults are serialized as they are.
		ComponentDef chart2crosstabDef = new CrosstabDef();
		WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(win, Aparam);
		response.setContentType("text/html; charset=utf-8");
		try {
			parent = getComponentDef(comp);
			if (parent != null) {
				chart2crosstabDef.setTitle(parent.getTitle());
				chart2crosstabDef.setStyle(parent.getStyle());
				chart2crosstabDef.setInheritStyle(parent.isInheritStyle());
			}
			Chart2CrosstabDialog dialog = new Chart2CrosstabDialog(aenv);
			// The chart itself is read from the component's used resource, not from the parent
			// definition; a failed result is logged and turned into an error page before anything
			// is rendered.
			Result res = WRS.getComponentUsedResource(tid, channel_id, null, comp);
			if (!res.isOK()) {
				WRException err = res.getException();
				Logger.logE(err);
				return writeErrorPage(response, err);
			}
			JNode chartjson = (JNode) res.getResultObject();
			// The dialog is refreshed before getTemplate and getViewLogic are called, the same
			// order the other dialog actions here use.
			dialog.refresh();
			Templates template = dialog.getTemplate();
			ViewLogic vlogic = dialog.getViewLogic();
			// set title
			ViewLogic viewLogic = vlogic.getViewLogic("title");
			if (viewLogic != null) {
				String title = WRPTClientContext.getPageTitle(Chart2CrosstabDialog.class.getName(), win.getNLSProvider());
				viewLogic.setValue(title);
			}
			// set terminal id
			viewLogic = vlogic.getViewLogic("terminal");
			if (viewLogic != null) {
				viewLogic.setValue(tid);
			}
			// set channel id
			viewLogic = vlogic.getViewLogic("channel");
			if (viewLogic != null) {
				viewLogic.setValue(channel_id);
			}
			// set chart def json
			viewLogic = vlogic.getViewLogic("chartDef");
			if (viewLogic != null) {
				viewLogic.setValue(chartjson.toString());
			}
			// set crosstab def json
			viewLogic = vlogic.getViewLogic("crosstabDef");
			if (viewLogic != null) {
				viewLogic.setValue(chart2crosstabDef.toString());
			}
			// set params json
			viewLogic = vlogic.getViewLogic("params");
			if (viewLogic != null) {
				viewLogic.setValue(buildParams(Aparam).toString());
			}
			// set NLS dictionary
			viewLogic = vlogic.getViewLogic("NLSDict");
			if (viewLogic != null) {
				viewLogic.setValue(win.getDictionary());
			}
			TemplateAssembler.write(response.getWriter(), template, vlogic);
		} catch (IOException e) {
			WRException e2 = new WRException(131073, e);
			Logger.logE(e2);
			return writeErrorPage(response, e2);
		} catch (WRException e) {
			Logger.logE(e);
			return writeErrorPage(response, e);
		}
		return 0;
	}

	/**
	 * Only jrd_comp is forwarded to the page; with org.json, putting a null value leaves the key
	 * out, which gives {}.
	 */
	private JSONObject buildParams(ActionParameter param) throws WRException {
		JSONObject json = new JSONObject();
		try {
			json.put("jrd_comp", param.getParameter("jrd_comp"));
		} catch (JSONException e) {
			throw new WRException(196608, e);
		}
		return json;
	}

	/**
	 * Runs EnterWizardAction for the component through the report service and returns the result
	 * object cast to ComponentDef, or null when the result is not OK. A RuntimeException from the
	 * call is rethrown as a WRException, which the caller's catch turns into an error page.
	 */
	private ComponentDef getComponentDef(String comp) {
		ActionResult actionres;
		ComponentDef res = null;
		ActionParameterImpl ap = new ActionParameterImpl("EnterWizardAction");
		ap.setParameter("jrd_comp", comp);
		try {
			actionres = WRS.doAction(tid, channel_id, ap);
		} catch (RuntimeException e) {
			throw new WRException(131074, e);
		}
		if (actionres.isOK()) {
			res = (ComponentDef) actionres.getResultObject();
		}
		return res;
	}
}
