/*
 * Renders the field selector page. After the environment check, a FieldSelector is built on a
 * fresh action environment and refreshed. Its title, terminal, channel and NLSDict slots are
 * filled when present, and the template is written as UTF-8 HTML. Failures after the check are
 * logged and passed to writeErrorPage.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.FieldSelector;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenFieldSelectorAction extends WRPTCAbstractAction {

    /**
     * The explicit no-argument constructor does nothing beyond the superclass's.
     */
    public OpenFieldSelectorAction() {
    }

    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }
        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

        response.setContentType("text/html; charset=utf-8");

        try {
            FieldSelector fs = new FieldSelector(env);
            fs.refresh();
            Templates t = fs.getTemplate();
            ViewLogic vl = fs.getViewLogic();
            ViewLogic c = vl.getViewLogic("title");
            if (c != null)
                c.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.FieldSelector", win.getNLSProvider()));
            c = vl.getViewLogic("terminal");
            if (c != null)
                c.setValue(tid);
            c = vl.getViewLogic("channel");
            if (c != null)
                c.setValue(channel_id);
            c = vl.getViewLogic("NLSDict");
            // The window's dictionary is passed to the page whole, so the page receives the
            // window's dictionary.
            if (c != null)
                c.setValue(win.getDictionary());
            TemplateAssembler.write(response.getWriter(), t, vl);
        } catch (IOException ioe) {
            // An I/O failure during the write is wrapped with code 131073 and handled like any
            // other WRException.
            WRException wre = new WRException(131073, ioe);
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(response, e);
        }
        return 0;
    }
}
