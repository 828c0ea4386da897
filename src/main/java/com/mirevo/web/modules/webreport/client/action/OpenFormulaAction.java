/*
 * Renders the formula editing dialog: after checkActionEnv, a FormulaDialog is built from an
 * action environment and refreshed. Its template is filled with the page title, the terminal and
 * channel values and the formula text from jrd_objdef, then written as UTF-8 HTML. Each slot is
 * set only if the template has it, and failures return an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.FormulaDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenFormulaAction extends WRPTCAbstractAction {
	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException ex) {
			return writeErrorPage(response, ex);
		}

		// Read from Aparam, not reqParams, and passed unchanged to the formula slot.
		String textFormula = (String) Aparam.getParameter("jrd_objdef");		
		WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

		response.setContentType("text/html; charset=utf-8");
		try {
			FormulaDialog dialog = new FormulaDialog(env);
			// Runs before the template and view logic are fetched and filled.
			dialog.refresh();
			Templates t = dialog.getTemplate();
			ViewLogic viewLogic = dialog.getViewLogic();
			ViewLogic title = viewLogic.getViewLogic("title");
			if (title != null) {
				// The literal equals FormulaDialog's fully qualified class name, the same key form
				// the format actions pass via class.getName().
				title.setValue(WRPTClientContext.getPageTitle(
					"com.mirevo.web.modules.webreport.client.ui.common.FormulaDialog",
						win.getNLSProvider()));
			}
			ViewLogic terminal = viewLogic.getViewLogic("terminal");
			if (terminal != null) {
				terminal.setValue(tid);
			}
			ViewLogic channel = viewLogic.getViewLogic("channel");
			if (channel != null) {
				channel.setValue(channel_id);
			}
			ViewLogic formula = viewLogic.getViewLogic("formula");
			if (formula != null) {
				formula.setValue(textFormula);
			}
			TemplateAssembler.write(response.getWriter(), t, viewLogic);
		} catch (IOException ioex) {
			WRException ex = new WRException(131073, ioex);
			Logger.logE(ex);
			return writeErrorPage(response, ex);
		} catch (WRException ex) {
			Logger.logE(ex);
			return writeErrorPage(response, ex);
		}
		
		return 0;
	}

}
