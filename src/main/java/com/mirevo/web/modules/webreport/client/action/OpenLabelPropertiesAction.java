/*
 * Renders the label properties dialog as an HTML page for the component named by "jrd_comp".
 * doAction creates a LabelProperties dialog, stores it in the report window under the FIELDDIALOG
 * key, and fills the title and help slots. TemplateAssembler then writes the page. IO, WRException
 * and runtime failures are each logged and returned through writeErrorPage.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.LabelProperties;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The action handler to open the label properties dialog
 *
 */
public final class OpenLabelPropertiesAction extends WRPTCAbstractAction {
	@Override
	public int doAction(ServletRequest req, ServletResponse resp) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorPage(resp, e);
		}
		resp.setContentType("text/html; charset=utf-8");
		
		// The component name comes from reqParams rather than Aparam; a missing value is passed to
		// the dialog as null.
		String jrd_comp = (String)reqParams.get("jrd_comp");

		try {
			LabelProperties dialog = new LabelProperties(locale, tid, channel_id, null, jrd_comp);
			// The dialog is kept in the window under FIELDDIALOG, so it stays reachable from the
			// window after this request has finished.
			win.putObject(FIELDDIALOG, dialog);

			Templates t = dialog.getTemplate();
			ViewLogic vl = dialog.getViewLogic();

			ViewLogic vlTitle = vl.getViewLogic("title");
			if (vlTitle != null) {
				vlTitle.setValue(WRPTClientContext.getPageTitle(LabelProperties.class.getName(), win.getNLSProvider()));
			}
			ViewLogic vlHelp = vl.getViewLogic("help");
			if (vlHelp != null) {
				// The help link is prefix + "help" + help path. For example, "/app/" and
				// "/label.html" give "/app/help/label.html". A missing prefix becomes the text
				// "null".
				vlHelp.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(LabelProperties.class.getName()));
			}
			
			TemplateAssembler.write(resp.getWriter(), t, vl);
 		} catch (IOException e) {
			WRException ex = new WRException(65537, e);
			Logger.logE(ex);
			return writeErrorPage(resp, ex);
		} catch (WRException e) {
			Logger.logE(e);
			return writeErrorPage(resp, e);
		} catch (RuntimeException e) {
			WRException re = new WRException(131074, e);
			Logger.logE(re);
			return writeErrorPage(resp, re);
		}
		return 0;
	}
}
