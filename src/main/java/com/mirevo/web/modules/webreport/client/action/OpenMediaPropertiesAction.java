/*
 * Renders the media properties dialog as an HTML page for the component named by "jrd_comp".
 * doAction takes the window ID, channel ID and the window user's locale, builds a MediaProperties
 * dialog from them, and fills the title and help slots. TemplateAssembler then writes the page.
 * IOException and WRException are logged and written as error pages.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.MediaProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The action handler to open the media properties dialog
 *
 */
public final class OpenMediaPropertiesAction extends WRPTCAbstractAction {
	@Override
	public int doAction(ServletRequest req, ServletResponse resp) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorPage(resp, e);
		}
		
		// These locals shadow the inherited tid and channel_id for the rest of the method and take
		// their values from getWindowID() and getChannelID().
		ID tid = getWindowID();
		ID cid = getChannelID();

		String jrd_comp = (String)reqParams.get("jrd_comp");
		// The locale is read from the user info of the window and shadows the inherited locale
		// field. The chained call runs outside the try block, so any exception it throws leaves
		// this method.
		Locale locale = getWindowManager().getWindow(tid).getUserInfo().getLocale();
		
		resp.setContentType("text/html; charset=utf-8");
		try {
			MediaProperties dialog = new MediaProperties(locale, tid, cid, null, jrd_comp);
			Templates t = dialog.getTemplate();
			ViewLogic vl = dialog.getViewLogic();

			ViewLogic vlTitle = vl.getViewLogic("title");
			if (vlTitle != null) {
				vlTitle.setValue(WRPTClientContext.getPageTitle(MediaProperties.class.getName(), win.getNLSProvider()));
			}
			ViewLogic vlHelp = vl.getViewLogic("help");
			if (vlHelp != null) {
				// The help link is prefix + "help" + help path. For example, "/app/" and
				// "/media.html" give "/app/help/media.html".
				vlHelp.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(MediaProperties.class.getName()));
			}
			
			TemplateAssembler.write(resp.getWriter(), t, vl);
 		} catch (IOException e) {
			WRException ex = new WRException(131073, e);
			Logger.logE(ex);
			return writeErrorPage(resp, ex);
		} catch (WRException e) {
			Logger.logE(e);
			return writeErrorPage(resp, e);
		}
		return 0;
	}
}
