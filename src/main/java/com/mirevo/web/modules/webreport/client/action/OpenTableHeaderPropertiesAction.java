/*
 * Opens the table header properties dialog as an HTML page. After the action environment check, a
 * TableHeaderProperties dialog is built from the window ID, channel ID, user locale and the
 * jrd_comp request value. Its title and help slots are filled when present, and the template is
 * written to the response.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.TableHeaderProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenTableHeaderPropertiesAction extends WRPTCAbstractAction {

    public OpenTableHeaderPropertiesAction() {
        super();
    }

    @Override
    public int doAction(ServletRequest req, ServletResponse resp) {
        int ret = 0;

        try {
            // A failed check writes an error page and returns its result without building any
            // dialog.
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorPage(resp, e);
        }

        ID winid = getWindowID();
        ID chid = getChannelID();
        // Read from reqParams and handed to the dialog constructor without any check.
        String comp = (String) reqParams.get("jrd_comp");
        Locale locale = getWindowManager().getWindow(winid).getUserInfo().getLocale();

        resp.setContentType("text/html; charset=utf-8");
        try {
            TableHeaderProperties dialog = new TableHeaderProperties(locale, winid, chid, null, comp);

            Templates tmpl = dialog.getTemplate();
            ViewLogic v = dialog.getViewLogic();
            ViewLogic tmp;

            // A template with no title slot yields null here and is simply left without a title.
            if ((tmp = v.getViewLogic("title")) != null) {
                tmp.setValue(WRPTClientContext.getPageTitle(TableHeaderProperties.class.getName(),win.getNLSProvider()));
            }
            if ((tmp = v.getViewLogic("help")) != null) {
                // Joins the servlet prefix, the literal help and the class's help path; with a
                // prefix of /app/ and a path of /hdr.html the link becomes /app/help/hdr.html.
                tmp.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(TableHeaderProperties.class.getName()));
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
