/*
 * Renders the measure base dialog as an HTML page. doAction builds an action environment from the
 * window and the action parameters, then creates and refreshes a MeasureBaseDialog. It fills the
 * title, terminal and channel slots of the dialog's view logic and writes the template with
 * TemplateAssembler. IOException and WRException are logged and written as error pages.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.MeasureBaseDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The action handler to open the measure base dialog
 *
 */
public class OpenMeasureBaseAction extends WRPTCAbstractAction {
	@Override
	public int doAction(ServletRequest req, ServletResponse resp) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorPage(resp, e);
		}
		WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

		// The content type is set before resp.getWriter() is called, so that the writer uses
		// UTF-8.
		resp.setContentType("text/html; charset=utf-8");
		try {
			MeasureBaseDialog dialog = new MeasureBaseDialog(env);
			dialog.refresh();

			Templates t = dialog.getTemplate();
			ViewLogic vl = dialog.getViewLogic();

			// Each slot is filled only if the template defines it, so templates without a slot are
			// still rendered.
			ViewLogic vlTitle = vl.getViewLogic("title");
			if (vlTitle != null) {
				vlTitle.setValue(WRPTClientContext.getPageTitle(MeasureBaseDialog.class.getName(), win.getNLSProvider()));
			}

			ViewLogic vltid = vl.getViewLogic("terminal");
			if (vltid != null) {
				vltid.setValue(tid);
			}
			ViewLogic vlcid = vl.getViewLogic("channel");
			if (vlcid != null) {
				vlcid.setValue(channel_id);
			}
			TemplateAssembler.write(resp.getWriter(), t, vl);
 		} catch (IOException ex) {
			WRException e = new WRException(131073, ex);
			Logger.logE(e);
			return writeErrorPage(resp, e);
		} catch (WRException e) {
			// Runtime exceptions are not caught in this method and propagate to the caller.
			Logger.logE(e);
			return writeErrorPage(resp, e);
		}
		return 0;
	}
}
