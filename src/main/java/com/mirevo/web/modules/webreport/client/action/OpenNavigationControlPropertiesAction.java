/*
 * Renders the properties dialog for one navigation control as an HTML page. Once the request
 * environment is validated, it builds a NavigationControlProperties dialog for the component named
 * by jrd_comp. It fills whichever of the title, help, terminal, channel and NLSDict slots the view
 * logic has, then streams the template to the response.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.NavigationControlProperties;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenNavigationControlPropertiesAction extends WRPTCAbstractAction {
	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			// Later steps read win, Aparam, tid and channel_id, so they run only after this check
			// passes; a failure here returns the error page without logging.
			checkActionEnv(req);
		} catch (WRException ex) {
			return writeErrorPage(res, ex);
		}

		WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(this.win, this.Aparam);

		// Set before getWriter is called at the end, so the UTF-8 charset applies to the written
		// template.
		res.setContentType("text/html; charset=utf-8");
		try {
			String comp = (String) this.Aparam.getParameter("jrd_comp");

			NavigationControlProperties pd = new NavigationControlProperties(this.win.getUserInfo().getLocale(), this.tid, this.channel_id, null, comp, aenv);

			Templates t = pd.getTemplate();
			ViewLogic v = pd.getViewLogic();

			ViewLogic titleLogic = v.getViewLogic("title");
			// Each slot is optional: a template without that element gives null here and the value
			// is skipped.
			if (titleLogic != null) {
				titleLogic.setValue(WRPTClientContext.getPageTitle(NavigationControlProperties.class.getName(), win.getNLSProvider()));
			}

			ViewLogic helpLogic = v.getViewLogic("help");
			if (helpLogic != null) {
				// Plain string concatenation, so a missing jrd_servletPrefix parameter becomes the
				// text null in the link.
				helpLogic.setValue(this.Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(NavigationControlProperties.class.getName()));
			}

			ViewLogic terminalLogic = v.getViewLogic("terminal");
			if (terminalLogic != null) {
				terminalLogic.setValue(this.tid);
			}

			ViewLogic channelLogic = v.getViewLogic("channel");
			if (channelLogic != null) {
				channelLogic.setValue(this.channel_id);
			}

			ViewLogic nlsLogic = v.getViewLogic("NLSDict");
			if (nlsLogic != null) {
				nlsLogic.setValue(this.win.getDictionary());
			}

			TemplateAssembler.write(res.getWriter(), t, v);
		} catch (IOException ioex) {
			// I/O failures, such as getting the writer, are wrapped so every failure after
			// validation is logged and answered with the same error page.
			WRException wrex = new WRException(131073, ioex);
			Logger.logE(wrex);
			return writeErrorPage(res, wrex);
		} catch (WRException ex) {
			Logger.logE(ex);
			return writeErrorPage(res, ex);
		}

		return 0;
	}
}
