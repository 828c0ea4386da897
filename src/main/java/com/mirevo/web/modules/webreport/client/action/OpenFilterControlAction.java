/*
 * Renders the filter control page as UTF-8 HTML. After the environment check it refreshes a
 * FilterControl, fills the named template slots it defines and writes the assembled template to
 * the response. buildParams copies selected jrd_* request parameters into a JSON object, which
 * goes into the params slot as text. A WRException, IOException or JSONException each ends in a
 * logged error page, and success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.FilterControl;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenFilterControlAction extends WRPTCAbstractAction {

	@Override
	public int doAction(ServletRequest servletRequest, ServletResponse servletResponse) {
		try {
			checkActionEnv(servletRequest);
		} catch (WRException e) {
			return writeErrorPage(servletResponse, e);
		}

		WRPTCActionEnvImpl actionEnv = new WRPTCActionEnvImpl(win, Aparam);
		// jrd_comp is read here for the parent slot and read again inside buildParams.
		String compName = (String) Aparam.getParameter("jrd_comp");

		servletResponse.setContentType("text/html; charset=utf-8");

		try {
			FilterControl page = new FilterControl(actionEnv);
			page.refresh();
			Templates template = page.getTemplate();
			/*
			 * Set dynamic values within the template using the ViewLogic Component.
			 */
			ViewLogic viewLogic = page.getViewLogic();
			ViewLogic logic = viewLogic.getViewLogic("title");
			if (logic != null) {
				logic.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.FilterControl", win.getNLSProvider()));
			}
			logic = viewLogic.getViewLogic("terminal");
			if (logic != null) {
				logic.setValue(tid);
			}
			logic = viewLogic.getViewLogic("channel");
			if (logic != null) {
				logic.setValue(channel_id);
			}
			logic = viewLogic.getViewLogic("parent");
			if (logic != null) {
				// A missing jrd_comp is passed on as null here, unlike the filter dialog, which
				// substitutes an empty string.
				logic.setValue(compName);
			}
			logic = viewLogic.getViewLogic("NLSDict");
			if (logic != null) {
				logic.setValue(win.getDictionary());
			}
			logic = viewLogic.getViewLogic("params");
			if (logic != null) {
				// The JSON is built only when the template has a params slot, so a JSONException
				// can only arise in that case.
				JSONObject json = buildParams(Aparam);
				logic.setValue(json.toString());
			}
			TemplateAssembler.write(servletResponse.getWriter(), template, viewLogic);
			return 0;
		} catch (IOException e) {
			WRException e2 = new WRException(131073, e);
			Logger.logE(e2);
			return writeErrorPage(servletResponse, e2);
		} catch (WRException e) {
			Logger.logE(e);
			return writeErrorPage(servletResponse, e);
		} catch (JSONException e) {
			// JSON failures are wrapped in a WRException with their own code, separate from the
			// I/O code used above.
			WRException e2 = new WRException(196609, e);
			Logger.logE(e2);
			return writeErrorPage(servletResponse, e2);

		}
	}

	/**
	 * Builds a JSON object holding jrd_comp, jrd_sheet, jrd_x and jrd_y as given, plus jrd_offset
	 * and jrd_line_type only when present. In org.json, put with a null value removes the key, so
	 * the first four keys are also absent when their parameters are missing. For example, sending
	 * only jrd_comp="c1" and jrd_x="5" yields {"jrd_comp":"c1","jrd_x":"5"}.
	 */
	private JSONObject buildParams(ActionParameter params) throws JSONException {
		JSONObject json = new JSONObject();

		json.put("jrd_comp", params.getParameter("jrd_comp"));
		json.put("jrd_sheet", params.getParameter("jrd_sheet"));
		json.put("jrd_x", params.getParameter("jrd_x"));
		json.put("jrd_y", params.getParameter("jrd_y"));
		String offsetString = (String) params.getParameter("jrd_offset");
		if (offsetString != null)
			json.put("jrd_offset", offsetString);
		String lineType = (String) params.getParameter("jrd_line_type");
		if (lineType != null)
			json.put("jrd_line_type", lineType);
		return json;
	}
}
