/*
 * Opens the Top N dialog as an HTML page. After the action environment check, it wraps the window
 * and action parameters in a WRPTCActionEnvImpl and lets a TopNDialog refresh itself. It then
 * fills the title, series title, series help, terminal and channel slots that the template offers
 * and writes the page. Errors are logged and answered with an error page, whose result is returned
 * directly.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.TopNDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenTopNAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest req, ServletResponse resp) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorPage(resp, e);
        }

        WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(win, Aparam);
        resp.setContentType("text/html; charset=utf-8");
        try {
            TopNDialog dlg = new TopNDialog(aenv);
            // Called before getTemplate and getViewLogic, so both are read after the refresh has
            // run.
            dlg.refresh();

            Templates tmpl = dlg.getTemplate();
            ViewLogic v = dlg.getViewLogic();
            ViewLogic tmp;

            if ((tmp = v.getViewLogic("title")) != null) {
                tmp.setValue(WRPTClientContext.getPageTitle(TopNDialog.class.getName(), win.getNLSProvider()));
            }
            if ((tmp = v.getViewLogic("title2")) != null) {
                // The series title is keyed by the class name plus _Series and trimmed of
                // surrounding whitespace.
                tmp.setValue(WRPTClientContext.getPageTitle(TopNDialog.class.getName() + "_Series", win.getNLSProvider()).trim());
            }
            if ((tmp = v.getViewLogic("help2")) != null) {
                // Only the series help link is filled; this action sets no plain help slot.
                tmp.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(TopNDialog.class.getName() + "_Series"));
            }
            if ((tmp = v.getViewLogic("terminal")) != null) {
                // The terminal and channel slots receive the tid and channel_id values held by the
                // action.
                tmp.setValue(tid);
            }
            if ((tmp = v.getViewLogic("channel")) != null) {
                tmp.setValue(channel_id);
            }
            TemplateAssembler.write(resp.getWriter(), tmpl, v);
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
