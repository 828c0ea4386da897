/*
 * Renders the footer properties dialog as UTF-8 HTML. It reads the window and channel IDs and
 * jrd_comp, takes the locale of that window's user, and builds a FooterProperties page from them.
 * It fills only the title and help slots before writing the template. Errors from the page or from
 * writing are logged and shown as an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.FooterProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFooterPropertiesAction extends WRPTCAbstractAction {

	@Override
	public int doAction(ServletRequest servletRequest, ServletResponse servletResponse) {
		try {
			checkActionEnv(servletRequest);
		} catch (WRException e) {
			return writeErrorPage(servletResponse, e);
		}

		ID windowID = getWindowID();
		// This local channel_id shadows the inherited field, so the page receives the value from
		// getChannelID.
		ID channel_id = getChannelID();
		// The component is read from reqParams rather than Aparam.
		String compID = (String) reqParams.get("jrd_comp");
		Locale loc = getWindowManager().getWindow(windowID).getUserInfo().getLocale();

		servletResponse.setContentType("text/html; charset=utf-8");

		try {
			// No refresh is called, and the fourth constructor argument is null.
			FooterProperties page = new FooterProperties(loc, windowID, channel_id, null, compID);
			Templates templates = page.getTemplate();

			ViewLogic viewLogic = page.getViewLogic();
			ViewLogic logic = viewLogic.getViewLogic("title");
			if (logic != null) {
				logic.setValue(WRPTClientContext.getPageTitle(FooterProperties.class.getName(), win.getNLSProvider()));
			}
			logic = viewLogic.getViewLogic("help");
			if (logic != null) {
				// The help URL is the servlet prefix + "help" + the help path for
				// FooterProperties.
				logic.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(FooterProperties.class.getName()));
			}

			TemplateAssembler.write(servletResponse.getWriter(), templates, viewLogic);
			return 0;
		} catch (IOException e) {
			// An I/O failure while writing is wrapped in a WRException, logged and rendered as an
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
