/*
 * Renders the format-category dialog as UTF-8 HTML: once checkActionEnv accepts the request, a
 * FormatCategory is built from the window's locale, the window and channel IDs and the jrd_comp
 * parameter. Its optional title and help slots are filled, and TemplateAssembler writes the page.
 * Every failure returns writeErrorPage's result instead of 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.FormatCategory;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFormatCategoryAction extends WRPTCAbstractAction {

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

		// Set before getWriter is called, because the servlet API applies the charset only to
		// writers obtained afterwards.
		response.setContentType("text/html; charset=utf-8");
		try {
			FormatCategory category = new FormatCategory(locale, winID, chID, file,
					compName);
			Templates t = category.getTemplate();
			ViewLogic viewLogic = category.getViewLogic();
            ViewLogic title = viewLogic.getViewLogic("title");
            if (title != null) {
                title.setValue(WRPTClientContext.getPageTitle(
                        FormatCategory.class.getName(), win.getNLSProvider()));
            }

            ViewLogic help = viewLogic.getViewLogic("help");
            if (help != null) {
                // Plain concatenation with no separator inserted: the jrd_servletPrefix value,
                // then "help", then this dialog class's help path.
                help.setValue(Aparam.getParameter("jrd_servletPrefix")
                        + "help"
                        + WRPTClientContext.getHelpPath(FormatCategory.class.getName()));
            }
			TemplateAssembler.write(response.getWriter(), t, viewLogic);
		} catch (IOException ioex) {
			// Wrapping the write failure with code 131073 routes it through the same
			// log-and-error-page path as a WRException.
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
