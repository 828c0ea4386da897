/*
 * Renders the parameter control dialog and gives it placement data from the request. The dialog is
 * built from an action environment wrapping the window and request parameters, then refreshed. Its
 * optional slots get the title, terminal and channel ids, the parent component, the NLS
 * dictionary, a JSON object of placement parameters and the locale's client dictionary. The page
 * is then streamed to the response, and any later failure is logged before an error page is
 * returned.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ParamControl;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenParamControlAction extends WRPTCAbstractAction {


	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException ex) {
			return writeErrorPage(res, ex);
		}

		WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(this.win, this.Aparam);
		// The same jrd_comp value fills the parent slot and is also copied into the params JSON by
		// buildParams.
		String parent = (String) this.Aparam.getParameter("jrd_comp");

		res.setContentType("text/html; charset=utf-8");
		try {
			ParamControl dialog = new ParamControl(aenv);
			// The template and view logic are read only after refresh, so the slots below are
			// filled on the refreshed view.
			dialog.refresh();

			Templates t = dialog.getTemplate();
			ViewLogic v = dialog.getViewLogic();

			ViewLogic titleLogic = v.getViewLogic("title");
			if (titleLogic != null) {
				titleLogic.setValue(WRPTClientContext.getPageTitle(com.mirevo.web.modules.webreport.client.ui.common.ParamControl.class.getName(), win.getNLSProvider()));
			}

			ViewLogic terminalLogic = v.getViewLogic("terminal");
			if (terminalLogic != null) {
				terminalLogic.setValue(this.tid);
			}

			ViewLogic channelLogic = v.getViewLogic("channel");
			if (channelLogic != null) {
				channelLogic.setValue(this.channel_id);
			}

			ViewLogic parentLogic = v.getViewLogic("parent");
			if (parentLogic != null) {
				parentLogic.setValue(parent);
			}

			ViewLogic nlsLogic = v.getViewLogic("NLSDict");
			if (nlsLogic != null) {
				nlsLogic.setValue(this.win.getDictionary());
			}

			ViewLogic paramsLogic = v.getViewLogic("params");
			if (paramsLogic != null) {
				// buildParams can throw JSONException, which is reported with its own error code
				// below.
				paramsLogic.setValue(buildParams(this.Aparam).toString());
			}

			ViewLogic dictLogic = v.getViewLogic("dict");
			if (dictLogic != null) {
				// The client dictionary is chosen by this.locale, while the title lookup goes
				// through the window's NLS provider.
				dictLogic.setValue(ClientContext.getInstance().getDict(this.locale).toString());
			}

			TemplateAssembler.write(res.getWriter(), t, v);
		} catch (IOException ioex) {
			WRException wrex = new WRException(131073, ioex);
			Logger.logE(wrex);
			return writeErrorPage(res, wrex);
		} catch (WRException ex) {
			Logger.logE(ex);
			return writeErrorPage(res, ex);
		} catch (JSONException jsonex) {
			WRException wrex = new WRException(196609, jsonex);
			Logger.logE(wrex);
			return writeErrorPage(res, wrex);
		}

		return 0;
	}

	/**
	 * Copies placement values into a JSON object: the first four keys are passed straight through,
	 * and with org.json a null value leaves the key out. For example, a request with only jrd_comp
	 * and jrd_x gives an object with just those two keys.
	 */
	private JSONObject buildParams(ActionParameter param) throws JSONException {
		JSONObject params = new JSONObject();

		params.put("jrd_comp", param.getParameter("jrd_comp"));
		params.put("jrd_sheet", param.getParameter("jrd_sheet"));
		params.put("jrd_x", param.getParameter("jrd_x"));
		params.put("jrd_y", param.getParameter("jrd_y"));

		// The optional keys are checked explicitly before being put; the cast requires any present
		// value to be a String.
		String obj = (String) param.getParameter("jrd_offset");
		if (obj != null) {
			params.put("jrd_offset", obj);
		}
		obj = (String) param.getParameter("jrd_line_type");
		if (obj != null) {
			params.put("jrd_line_type", obj);
		}
		return params;
	}
}
