/*
 * Opens the table properties dialog as an HTML page. It checks the action environment, builds a
 * TableProperties dialog for the window, channel and locale, sets the optional title and help
 * values in its view logic and streams the template out. Errors from the check, the dialog or the
 * write end in an error page, whose result becomes the method's return value.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.TableProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenTablePropertiesAction extends WRPTCAbstractAction {

    public OpenTablePropertiesAction() {
        super();
    }

    @Override
    public int doAction(ServletRequest req, ServletResponse resp) {
        int ret = 0;

        try {
            // Nothing is read from the request or window before this check succeeds.
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorPage(resp, e);
        }

        ID winid = getWindowID();
        ID chid = getChannelID();
        String comp = (String) reqParams.get("jrd_comp");
        Locale locale = getWindowManager().getWindow(winid).getUserInfo().getLocale();

        resp.setContentType("text/html; charset=utf-8");
        try {
            // The fourth constructor argument is null here; the dialog's template and view logic
            // are read right after construction.
            TableProperties dialog = new TableProperties(locale, winid, chid, null, comp);

            Templates tmpl = dialog.getTemplate();
            ViewLogic v = dialog.getViewLogic();
            ViewLogic tmp;

            if ((tmp = v.getViewLogic("title")) != null) {
                tmp.setValue(WRPTClientContext.getPageTitle(TableProperties.class.getName(), win.getNLSProvider()));
            }
            if ((tmp = v.getViewLogic("help")) != null) {
                tmp.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(TableProperties.class.getName()));
            }
            TemplateAssembler.write(resp.getWriter(), tmpl, v);
        } catch (IOException e) {
            // An I/O failure is wrapped in a WRException with code 131073 so it is logged and
            // rendered like the other errors.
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
