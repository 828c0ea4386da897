/*
 * Opens the tabular cell properties dialog as an HTML page. After checkActionEnv passes, it
 * creates a TabularCellProperties dialog from the window, channel, user locale and jrd_comp value.
 * It then puts a localized title and a help link into whichever view logic slots exist and writes
 * the template. Failures are logged and turned into an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.TabularCellProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenTabularCellPropertiesAction extends WRPTCAbstractAction {

    public OpenTabularCellPropertiesAction() {
        super();
    }

    @Override
    public int doAction(ServletRequest req, ServletResponse resp) {
        // Returned as is: 0 when the page was written, else the value from writeErrorPage.
        int ret = 0;

        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorPage(resp, e);
        }

        ID winid = getWindowID();
        ID chid = getChannelID();
        String comp = (String) reqParams.get("jrd_comp");
        // Taken from the user info of the window found by winid, so the dialog is built for that
        // user's locale.
        Locale locale = getWindowManager().getWindow(winid).getUserInfo().getLocale();

        resp.setContentType("text/html; charset=utf-8");
        try {
            TabularCellProperties dialog = new TabularCellProperties(locale, winid, chid, null, comp);

            Templates tmpl = dialog.getTemplate();
            ViewLogic v = dialog.getViewLogic();
            ViewLogic tmp;

            if ((tmp = v.getViewLogic("title")) != null) {
                // The title is looked up by this dialog class's name through the window's NLS
                // provider.
                tmp.setValue(WRPTClientContext.getPageTitle(TabularCellProperties.class.getName(), win.getNLSProvider()));
            }
            if ((tmp = v.getViewLogic("help")) != null) {
                tmp.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(TabularCellProperties.class.getName()));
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
