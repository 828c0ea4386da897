/*
 * Produces the legend format dialog: checkActionEnv validates the request, then a FormatLegend is
 * built from the window's user locale, the window and channel IDs and the jrd_comp request value.
 * Title and help slots are filled only if the template has them, and TemplateAssembler writes the
 * page as UTF-8 HTML.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.FormatLegend;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFormatLegendAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request,
			ServletResponse response) {
		try {
			// Must precede the getters below; a failure here yields an error page straight away.
			checkActionEnv(request);
		} catch (WRException ex) {
			return writeErrorPage(response, ex);
		}
		
		// No file is passed: the value stays null for the constructor.
		String file = null;
		ID winID = getWindowID();
		ID chID = getChannelID();
		String compName = (String) reqParams.get("jrd_comp");
		Locale locale = getWindowManager().getWindow(winID)
		.getUserInfo().getLocale();

		// Declared before getWriter so the UTF-8 charset applies to the writer.
		response.setContentType("text/html; charset=utf-8");
		try {
			FormatLegend legend = new FormatLegend(locale, winID, chID, file,
					compName);
			Templates t = legend.getTemplate();
			ViewLogic viewLogic = legend.getViewLogic();
            ViewLogic title = viewLogic.getViewLogic("title");
            if (title != null) {
                title.setValue(WRPTClientContext.getPageTitle(
                        FormatLegend.class.getName(), win.getNLSProvider()));
            }

            ViewLogic help = viewLogic.getViewLogic("help");
            if (help != null) {
                help.setValue(Aparam.getParameter("jrd_servletPrefix")
                        + "help"
                        + WRPTClientContext.getHelpPath(FormatLegend.class.getName()));
            }
			TemplateAssembler.write(response.getWriter(), t, viewLogic);
		} catch (IOException ioex) {
			// IOException is wrapped with code 131073 so logging and the error page follow the
			// WRException path.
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
