/*
 * Renders the font editing page as UTF-8 HTML. Before building the page it fetches the supported
 * report styles and stores them in the window under the ID parsed from "styles". It then refreshes
 * a FontEdit page, fills the title, help and NLS dictionary slots and writes the template. A
 * failed style lookup, a page error or a write error is logged and returned as an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.FontEdit;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenFontEditAction extends WRPTCAbstractAction {

	@Override
	public int doAction(ServletRequest servletRequest, ServletResponse servletResponse) {
		try {
			checkActionEnv(servletRequest);
		} catch (WRException e) {
			return writeErrorPage(servletResponse, e);
		}

		// The style lookup runs before the content type is set. If its Result is not OK, the
		// service's exception is logged and its error page returned, and no page is built.
		Result res = WRS.getSupportedReportStyles();
		if (!res.isOK()) {
			WRException e = res.getException();
			Logger.logE(e);
			return writeErrorPage(servletResponse, e);
		}
		Collection styles = (Collection) res.getResultObject();
		// The collection is stored as is, before FontEdit is created and refreshed.
		win.putObject(Tools.parseID("styles"), styles);

		servletResponse.setContentType("text/html; charset=utf-8");

		try {
			// A fresh action environment is built inline from win and Aparam for this page only.
			FontEdit fontEdit = new FontEdit(new WRPTCActionEnvImpl(win, Aparam));
			fontEdit.refresh();

			Templates templates = fontEdit.getTemplate();

			ViewLogic viewLogic = fontEdit.getViewLogic();
			ViewLogic logic = viewLogic.getViewLogic("title");
			if (logic != null) {
				logic.setValue(WRPTClientContext.getPageTitle(FontEdit.class.getName(), win.getNLSProvider()));
			}
			logic = viewLogic.getViewLogic("help");
			if (logic != null) {
				// The help URL is the servlet prefix + "help" + the help path for FontEdit.
				logic.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(FontEdit.class.getName()));
			}
			logic = viewLogic.getViewLogic("NLSDict");
			if (logic != null) {
				logic.setValue(win.getDictionary());
			}

			TemplateAssembler.write(servletResponse.getWriter(), templates, viewLogic);
			return 0;
		} catch (IOException e) {
			// An I/O failure while writing is wrapped in a WRException, logged and shown as an
			// error page.
			WRException e2 = new WRException(131073, e);
			Logger.logE(e2);
			return writeErrorPage(servletResponse, e2);
		} catch (WRException e) {
			Logger.logE(e);
			return writeErrorPage(servletResponse, e);
		}
	}
}
