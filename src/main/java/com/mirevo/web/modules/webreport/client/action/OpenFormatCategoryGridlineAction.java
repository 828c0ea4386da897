/*
 * Renders the category-gridline format dialog: the request is checked, then a
 * FormatCategoryGridline is built for the current window, channel, locale and jrd_comp component.
 * Its title and help slots are filled when present, and the assembled template is written as UTF-8
 * HTML. Returns 0 on success, else writeErrorPage's result.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.FormatCategoryGridline;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFormatCategoryGridlineAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request,
			ServletResponse response) {
		try {
			// Runs first, before any getter or field read below; if it throws, the error page is
			// written and returned at once.
			checkActionEnv(request);
		} catch (WRException ex) {
			return writeErrorPage(response, ex);
		}
		
		// Always null here, so FormatCategoryGridline receives no file argument.
		String file = null;
		ID winID = getWindowID();
		ID chID = getChannelID();
		String compName = (String) reqParams.get("jrd_comp");
		// Resolved outside the try, so an exception from this lookup chain is not turned into an
		// error page by the handlers below.
		Locale locale = getWindowManager().getWindow(winID)
		.getUserInfo().getLocale();
		
		response.setContentType("text/html; charset=utf-8");
		try {
			FormatCategoryGridline category = new FormatCategoryGridline(locale, winID, chID, file,
					compName);
			Templates t = category.getTemplate();
			ViewLogic viewLogic = category.getViewLogic();
            ViewLogic title = viewLogic.getViewLogic("title");
            if (title != null) {
                title.setValue(WRPTClientContext.getPageTitle(
                        FormatCategoryGridline.class.getName(), win.getNLSProvider()));
            }

            ViewLogic help = viewLogic.getViewLogic("help");
            if (help != null) {
                help.setValue(Aparam.getParameter("jrd_servletPrefix")
                        + "help"
                        + WRPTClientContext.getHelpPath(FormatCategoryGridline.class.getName()));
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
