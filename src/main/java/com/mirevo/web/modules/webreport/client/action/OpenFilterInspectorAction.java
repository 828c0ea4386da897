/*
 * Renders the filter inspector page as UTF-8 HTML. After the environment check it refreshes a
 * FilterInspector, sets its title, terminal and channel slots where the template defines them, and
 * writes the assembled template. Errors from the page or from writing are logged and turned into
 * an error page; success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.FilterInspector;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFilterInspectorAction extends WRPTCAbstractAction {

	@Override
	public int doAction(ServletRequest servletRequest, ServletResponse servletResponse) {
		try {
			// A failed check returns the error page without logging, before the content type is
			// set.
			checkActionEnv(servletRequest);
		} catch (WRException e) {
			return writeErrorPage(servletResponse, e);
		}

		WRPTCActionEnvImpl actionEnv = new WRPTCActionEnvImpl(win, Aparam);

		servletResponse.setContentType("text/html; charset=utf-8");
		try {
			FilterInspector page = new FilterInspector(actionEnv);
			// refresh runs before the template and view logic are taken from the page.
			page.refresh();
			Templates templates = page.getTemplate();
			ViewLogic viewLogic = page.getViewLogic();
			ViewLogic logic = viewLogic.getViewLogic("title");
			if (logic != null) {
				// The title is looked up by the fully qualified FilterInspector class name, given
				// as a string literal.
				logic.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.FilterInspector", win.getNLSProvider()));
			}
			logic = viewLogic.getViewLogic("terminal");
			if (logic != null) {
				logic.setValue(tid);
			}
			logic = viewLogic.getViewLogic("channel");
			if (logic != null) {
				logic.setValue(channel_id);
			}
			TemplateAssembler.write(servletResponse.getWriter(), templates, viewLogic);
			return 0;
		} catch (IOException e) {
			// An I/O failure while writing is wrapped in a WRException so that the same logging
			// and error page apply.
			WRException e2 = new WRException(131073, e);
			Logger.logE(e2);
			return writeErrorPage(servletResponse, e2);
		} catch (WRException e) {
			Logger.logE(e);
			return writeErrorPage(servletResponse, e);
		}
	}

}
