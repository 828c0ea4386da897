/*
 * Renders the properties dialog for a parameter field, resolving its own window id, channel id and
 * locale instead of using an action environment. The component comes from reqParams. The locale is
 * taken from the window found through the window manager, and it drives both the dialog and the
 * dict slot. Only the title, help and dict slots are filled before the template is written.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.ParamFieldProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenParamFieldPropertiesAction extends WRPTCAbstractAction {
	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException ex) {
			return writeErrorPage(res, ex);
		}

		ID wid = getWindowID();
		ID channelID = getChannelID();
		// Read from reqParams, whereas the help prefix below comes from Aparam.
		String component = (String) this.reqParams.get("jrd_comp");

		// The window is looked up by id on each request; the locale found here builds the dialog
		// and picks the dictionary.
		Locale locale = getWindowManager().getWindow(wid).getUserInfo().getLocale();

		res.setContentType("text/html; charset=utf-8");
		try {
			ParamFieldProperties pd = new ParamFieldProperties(locale, wid, channelID, null, component);

			Templates t = pd.getTemplate();
			ViewLogic v = pd.getViewLogic();

			ViewLogic titleLogic = v.getViewLogic("title");
			if (titleLogic != null) {
				titleLogic.setValue(WRPTClientContext.getPageTitle(ParamFieldProperties.class.getName(), win.getNLSProvider()));
			}

			ViewLogic helpLogic = v.getViewLogic("help");
			if (helpLogic != null) {
				helpLogic.setValue(this.Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(ParamFieldProperties.class.getName()));
			}

			ViewLogic dictLogic = v.getViewLogic("dict");
			if (dictLogic != null) {
				dictLogic.setValue(ClientContext.getInstance().getDict(locale).toString());
			}

			TemplateAssembler.write(res.getWriter(), t, v);
		} catch (IOException ioex) {
			// I/O failures are wrapped so they are logged and reported the same way as
			// WRException.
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
