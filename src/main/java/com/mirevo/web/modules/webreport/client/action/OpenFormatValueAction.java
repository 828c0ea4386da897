/*
 * Renders the value format dialog: the request is checked by checkActionEnv, then a FormatValue is
 * built from the window's locale, the window and channel IDs and the jrd_comp component. Title and
 * help slots are filled when the template has them, and the page is written as UTF-8 HTML. Errors
 * end in an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.FormatValue;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFormatValueAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request,
			ServletResponse response) {
		try {
			// Runs before anything reads window or request state; if it throws, the error page is
			// returned immediately.
			checkActionEnv(request);
		} catch (WRException ex) {
			return writeErrorPage(response, ex);
		}
		
		String file = null;
		ID winID = getWindowID();
		ID chID = getChannelID();
		String compName = (String) reqParams.get("jrd_comp");
		Locale locale = getWindowManager().getWindow(winID)
		.getUserInfo().getLocale();

		// Must come before getWriter, since the servlet API fixes the writer's charset when the
		// writer is obtained.
		response.setContentType("text/html; charset=utf-8");
		try {
			FormatValue value = new FormatValue(locale, winID, chID, file,
					compName);
			Templates t = value.getTemplate();
			ViewLogic viewLogic = value.getViewLogic();
            ViewLogic title = viewLogic.getViewLogic("title");
            // A missing title slot comes back as null and is skipped.
            if (title != null) {
                title.setValue(WRPTClientContext.getPageTitle(
                        FormatValue.class.getName(), win.getNLSProvider()));
            }

            ViewLogic help = viewLogic.getViewLogic("help");
            if (help != null) {
                help.setValue(Aparam.getParameter("jrd_servletPrefix")
                        + "help"
                        + WRPTClientContext.getHelpPath(FormatValue.class.getName()));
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
