/*
 * Opens the value list dialog as an HTML page. After the action environment check, a
 * ValueListDialog is built on a WRPTCActionEnvImpl for the window and action parameters and then
 * refreshed. Its title, terminal and channel slots are filled where present and the template is
 * written out. Errors are logged and turned into an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ValueListDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenValueListAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest req, ServletResponse resp) {
        try {
            // A failed check returns the error page result before any dialog is created.
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorPage(resp, e);
        }

        WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(win, Aparam);
        resp.setContentType("text/html; charset=utf-8");
        try {
            ValueListDialog dlg = new ValueListDialog(aenv);
            // Runs before the template and view logic are fetched.
            dlg.refresh();

            Templates tmpl = dlg.getTemplate();
            ViewLogic v = dlg.getViewLogic();
            ViewLogic tmp;

            if ((tmp = v.getViewLogic("title")) != null) {
                tmp.setValue(WRPTClientContext.getPageTitle(ValueListDialog.class.getName(), win.getNLSProvider()));
            }
            if ((tmp = v.getViewLogic("terminal")) != null) {
                // A slot the template lacks yields null and is skipped, as for the title.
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
