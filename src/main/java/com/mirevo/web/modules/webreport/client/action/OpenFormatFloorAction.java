/*
 * Serves the floor format dialog page: after checkActionEnv succeeds, a FormatFloor is created for
 * the window's locale, the window and channel IDs and the jrd_comp component. Optional title and
 * help values are filled in, and the template is streamed to the response as UTF-8 HTML. Errors
 * are logged and answered with an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.FormatFloor;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFormatFloorAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request,
			ServletResponse response) {
		try {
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
		
		response.setContentType("text/html; charset=utf-8");
		try {
			FormatFloor floor = new FormatFloor(locale, winID, chID, file,
					compName);
			Templates t = floor.getTemplate();
			ViewLogic viewLogic = floor.getViewLogic();
            ViewLogic title = viewLogic.getViewLogic("title");
            // getViewLogic returns null when the template lacks a title slot; the title is then
            // simply left out.
            if (title != null) {
                title.setValue(WRPTClientContext.getPageTitle(
                        FormatFloor.class.getName(), win.getNLSProvider()));
            }

            ViewLogic help = viewLogic.getViewLogic("help");
            if (help != null) {
                help.setValue(Aparam.getParameter("jrd_servletPrefix")
                        + "help"
                        + WRPTClientContext.getHelpPath(FormatFloor.class.getName()));
            }
			// Writes through the response writer, whose charset was fixed by the setContentType
			// call above.
			TemplateAssembler.write(response.getWriter(), t, viewLogic);
		} catch (IOException ioex) {
			WRException ex = new WRException(131073, ioex);
			Logger.logE(ex);
			return writeErrorPage(response, ex);
		} catch (WRException ex) {
			Logger.logE(ex);
			return writeErrorPage(response, ex);
		}
		
		// Zero reports a written page; every failure path returns writeErrorPage's value instead.
		return 0;
	}

}
