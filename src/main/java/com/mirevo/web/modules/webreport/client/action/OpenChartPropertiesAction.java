/*
 * Renders the chart properties dialog for the component named by jrd_comp, filling only the
 * optional title and help path slots before writing the template as UTF-8 HTML. No action
 * environment is passed here; the dialog receives the user's locale, the terminal, the channel and
 * the component directly.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.ChartProperties;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenChartPropertiesAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
			checkActionEnv(request);
        } catch (WRException e) {
			return writeErrorPage(response, e);
        }
		Locale locale = win.getUserInfo().getLocale();
		String component = (String) Aparam.getParameter("jrd_comp");
        // This variable collects either kind of failure so that logging and the error page happen
        // in one place below; it stays null on success, which leads to the return of 0.
        WRException e2 = null;

		response.setContentType("text/html; charset=utf-8");

        try {
			ChartProperties dialog =
                    new ChartProperties(locale, tid, channel_id, null, component);
            Templates template = dialog.getTemplate();
            ViewLogic vlogic = dialog.getViewLogic();

            // set title
            ViewLogic viewLogic = vlogic.getViewLogic("title");
			if (viewLogic != null) {
				String title = WRPTClientContext.getPageTitle(ChartProperties.class.getName(),
						win.getNLSProvider());
				viewLogic.setValue(title);
			}
            // set help path
            viewLogic = vlogic.getViewLogic("help");
            if (viewLogic != null) {
                // No separator is inserted between the servlet prefix and "help", so the prefix
                // supplies its own.
                String helpPath = Aparam.getParameter("jrd_servletPrefix")
						+ "help"
						+ WRPTClientContext.getHelpPath(ChartProperties.class.getName());
                viewLogic.setValue(helpPath);
            }
            TemplateAssembler.write(response.getWriter(), template, vlogic);
        } catch (IOException e) {
            // I/O errors are wrapped so that both catch branches hand a WRException to the shared
            // handler.
            e2 = new WRException(131073, e);
        } catch (WRException e) {
			e2 = e;
		}
		if (e2 != null) {
			Logger.logE(e2);
			return writeErrorPage(response, e2);
        }
        return 0;
    }
}
