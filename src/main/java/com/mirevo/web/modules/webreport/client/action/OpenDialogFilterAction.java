/*
 * Renders the dialog filter page as HTML. doAction checks the action environment, then refreshes a
 * DialogFilter built from the current window and parameters. It fills only the title, terminal and
 * channel slots and writes the template. Writer and dialog failures are logged and answered with
 * an error page whose value is returned; success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.DialogFilter;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenDialogFilterAction extends WRPTCAbstractAction {
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }

        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);
        response.setContentType("text/html; charset=utf-8");
        try {
            DialogFilter d = new DialogFilter(env);
            // The dialog is refreshed before its template and view logic are read.
            d.refresh();
            Templates template = d.getTemplate();
            ViewLogic logic = d.getViewLogic();

            ViewLogic _logic = logic.getViewLogic("title");
            // Each slot is set only when the template defines it; absent slots are skipped.
            if (_logic != null) {
                _logic.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.DialogFilter", win.getNLSProvider()));
            }
            _logic = logic.getViewLogic("terminal");
            if (_logic != null) {
                _logic.setValue(tid);
            }
            _logic = logic.getViewLogic("channel");
            if (_logic != null) {
                _logic.setValue(channel_id);
            }

            TemplateAssembler.write(response.getWriter(), template, logic);
        } catch (IOException e) {
            // I/O failures are wrapped so that both failure kinds share the writeErrorPage path.
            WRException e1 = new WRException(131073, e);
            Logger.logE(e1);
            return writeErrorPage(response, e1);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(response, e);
        }
        return 0;
    }
}
