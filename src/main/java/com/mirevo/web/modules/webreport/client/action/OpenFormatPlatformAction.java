/*
 * Serves the platform format dialog: after checkActionEnv, it builds a FormatPlatform from the
 * window's locale, the window and channel IDs, the jrd_comp component and an action environment
 * made from the window and parameters. Optional title and help slots are filled, then the template
 * is written as UTF-8 HTML. Failures return an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.FormatPlatform;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFormatPlatformAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request,
			ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException ex) {
			return writeErrorPage(response, ex);
		}
		
		// Null, so FormatPlatform gets no file.
		String file = null;
		ID winID = getWindowID();
		ID chID = getChannelID();
		String compName = (String) reqParams.get("jrd_comp");
		Locale locale = getWindowManager().getWindow(winID)
		.getUserInfo().getLocale();
		// Built after checkActionEnv and before the try; unlike the other format actions here,
		// this dialog also takes the environment as a constructor argument.
		WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

		response.setContentType("text/html; charset=utf-8");

		try {
			FormatPlatform platform = new FormatPlatform(locale, winID, chID,
					file, compName, env);
			Templates t = platform.getTemplate();
			ViewLogic viewLogic = platform.getViewLogic();
            ViewLogic title = viewLogic.getViewLogic("title");
            if (title != null) {
                title.setValue(WRPTClientContext.getPageTitle(
                        FormatPlatform.class.getName(), win.getNLSProvider()));
            }

            ViewLogic help = viewLogic.getViewLogic("help");
            if (help != null) {
                help.setValue(Aparam.getParameter("jrd_servletPrefix")
                        + "help"
                        + WRPTClientContext.getHelpPath(FormatPlatform.class.getName()));
            }
			TemplateAssembler.write(response.getWriter(), t, viewLogic);
		} catch (IOException ioex) {
			// The fixed code 131073 lets write failures reuse the WRException logging and
			// error-page path.
			WRException ex = new WRException(131073, ioex);
			Logger.logE(ex);
			return writeErrorPage(response, ex);
		} catch (WRException ex) {
			Logger.logE(ex);
			return writeErrorPage(response, ex);
		}
		
		// Zero means the page was written; error branches return writeErrorPage's result.
		return 0;
	}

}
