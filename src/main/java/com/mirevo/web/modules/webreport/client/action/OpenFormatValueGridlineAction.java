/*
 * Serves the value-gridline format dialog: after the request passes checkActionEnv, a
 * FormatValueGridline is built for the window's locale, the window and channel IDs and the
 * jrd_comp component. Its title and help slots are set when present, and TemplateAssembler streams
 * the page as UTF-8 HTML. Failures yield an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.FormatValueGridline;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFormatValueGridlineAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request,
			ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException ex) {
			return writeErrorPage(response, ex);
		}
		
		// Left null, so the dialog is constructed without a file.
		String file = null;
		ID winID = getWindowID();
		ID chID = getChannelID();
		String compName = (String) reqParams.get("jrd_comp");
		// Resolved outside the try, so exceptions from this chain are not handled by the
		// error-page catches below.
		Locale locale = getWindowManager().getWindow(winID)
		.getUserInfo().getLocale();

		response.setContentType("text/html; charset=utf-8");
		try {
			FormatValueGridline gridline = new FormatValueGridline(locale, winID, chID, file,
					compName);
			Templates t = gridline.getTemplate();
			ViewLogic viewLogic = gridline.getViewLogic();
            ViewLogic title = viewLogic.getViewLogic("title");
            if (title != null) {
                title.setValue(WRPTClientContext.getPageTitle(
                        FormatValueGridline.class.getName(), win.getNLSProvider()));
            }

            ViewLogic help = viewLogic.getViewLogic("help");
            if (help != null) {
                // Concatenated with no separator added: prefix value, "help", then
                // FormatValueGridline's help path.
                help.setValue(Aparam.getParameter("jrd_servletPrefix")
                        + "help"
                        + WRPTClientContext.getHelpPath(FormatValueGridline.class.getName()));
            }
			TemplateAssembler.write(response.getWriter(), t, viewLogic);
		} catch (IOException ioex) {
			// Wrapping with code 131073 gives write failures the same logging and error page as a
			// WRException.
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
