/*
 * Opens the tabular properties dialog as an HTML page. The action environment is checked first. A
 * TabularProperties dialog is then built for the current window, channel and locale, its title and
 * help slots are filled when the template has them, and the result is written out. WRException and
 * IOException both lead to a logged error and an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.TabularProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenTabularPropertiesAction extends WRPTCAbstractAction {

    public OpenTabularPropertiesAction() {
        super();
    }

    @Override
    public int doAction(ServletRequest req, ServletResponse resp) {
        int ret = 0;

        try {
            // Runs before the window and channel IDs are read; a failure ends the request with an
            // error page.
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorPage(resp, e);
        }

        ID winid = getWindowID();
        ID chid = getChannelID();
        String comp = (String) reqParams.get("jrd_comp");
        Locale locale = getWindowManager().getWindow(winid).getUserInfo().getLocale();

        // Set ahead of getWriter so the servlet writer uses UTF-8.
        resp.setContentType("text/html; charset=utf-8");
        try {
            TabularProperties dialog = new TabularProperties(locale, winid, chid, null, comp);

            Templates tmpl = dialog.getTemplate();
            ViewLogic v = dialog.getViewLogic();
            ViewLogic tmp;

            if ((tmp = v.getViewLogic("title")) != null) {
                tmp.setValue(WRPTClientContext.getPageTitle(TabularProperties.class.getName(), win.getNLSProvider()));
            }
            if ((tmp = v.getViewLogic("help")) != null) {
                // The help link is the jrd_servletPrefix parameter, then help, then the help path
                // registered for this class.
                tmp.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(TabularProperties.class.getName()));
            }
            TemplateAssembler.write(resp.getWriter(), tmpl, v);
        } catch (IOException e) {
            WRException ex = new WRException(131073, e);
            Logger.logE(ex);
            ret = writeErrorPage(resp, ex);
        } catch (WRException e) {
            Logger.logE(e);
            ret = writeErrorPage(resp, e);
        }

        return ret;
    }
}
