/*
 * Renders the measure dialog as an HTML page. doAction builds an action environment, creates and
 * refreshes a MeasureDialog, and fills its title, terminal and channel slots. It also sets a
 * "compName" context value from "jrd_comp" and puts the raw "jrd_objdef" text in the "measure"
 * slot. IOException and WRException are logged and written as error pages.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.MeasureDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The action handler to open the measure dialog
 *
 */
public class OpenMeasureAction extends WRPTCAbstractAction {
	@Override
	public int doAction(ServletRequest req, ServletResponse resp) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorPage(resp, e);
		}

		// The measure definition is read as a string and passed to the page unparsed; a missing
		// value is passed on as null.
		String objDef = (String) Aparam.getParameter("jrd_objdef");
		WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

		resp.setContentType("text/html; charset=utf-8");
		try {
			MeasureDialog dialog = new MeasureDialog(env);
			dialog.refresh();

			Templates t = dialog.getTemplate();
			ViewLogic vl = dialog.getViewLogic();

			ViewLogic vlTitle = vl.getViewLogic("title");
			if (vlTitle != null) {
				vlTitle.setValue(WRPTClientContext.getPageTitle(MeasureDialog.class.getName(), win.getNLSProvider()));
			}

			ViewLogic vltid = vl.getViewLogic("terminal");
			if (vltid != null) {
				vltid.setValue(tid);
			}
			ViewLogic vlcid = vl.getViewLogic("channel");
			if (vlcid != null) {
				vlcid.setValue(channel_id);
			}
			// Unlike the slot values, the component name is set on the root view logic without any
			// null check on a slot.
			vl.putContextValue("compName", Aparam.getParameter("jrd_comp"));
			ViewLogic vlMeasure = vl.getViewLogic("measure");
			if (vlMeasure != null) {
				vlMeasure.setValue(objDef);
			}
				
			TemplateAssembler.write(resp.getWriter(), t, vl);
 		} catch (IOException ex) {
			WRException e = new WRException(131073, ex);
			Logger.logE(e);
			return writeErrorPage(resp, e);
		} catch (WRException e) {
			// Only IOException and WRException are caught here; runtime exceptions propagate to
			// the caller.
			Logger.logE(e);
			return writeErrorPage(resp, e);
		}
		return 0;
	}
}
