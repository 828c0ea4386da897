/*
 * Renders the TableDc2GcDialog page for one column of a table component. doAction checks the
 * action environment, refreshes the dialog, and fills its title, terminal, channel, component-name
 * and column-index slots. It then writes the template to the response. Failures from the writer or
 * the dialog are logged and answered with an error page, whose value is returned; success returns
 * 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.TableDc2GcDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenDc2GcDialogAction extends WRPTCAbstractAction {
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }

        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

        // Both values stay strings and reach the page unparsed, so a missing jrd_comp or jrd_cidx
        // is passed to its slot as null.
        String comp_name = (String) Aparam.getParameter("jrd_comp");
        String col_index = (String) Aparam.getParameter("jrd_cidx");
        response.setContentType("text/html; charset=utf-8");
        try {
            TableDc2GcDialog d = new TableDc2GcDialog(env);
            // The dialog is refreshed before its template and view logic are read.
            d.refresh();
            Templates template = d.getTemplate();
            ViewLogic logic = d.getViewLogic();
            ViewLogic _logic = logic.getViewLogic("title");
            // A slot is filled only if the template defines a view logic with that name; otherwise
            // it is skipped.
            if (_logic != null) {
                _logic.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.dialog.TableDc2GcDialog", win.getNLSProvider()));
            }

            _logic = logic.getViewLogic("terminal");
            if (_logic != null) {
                _logic.setValue(tid);
            }
            _logic = logic.getViewLogic("channel");
            if (_logic != null) {
                _logic.setValue(channel_id);
            }

            _logic = logic.getViewLogic("compName");
            if (_logic != null) {
                _logic.setValue(comp_name);
            }
            _logic = logic.getViewLogic("colIndex");
            if (_logic != null) {
                _logic.setValue(col_index);
            }
            TemplateAssembler.write(response.getWriter(), template, logic);
        } catch (IOException e) {
            // Writer failures are wrapped so that every failure goes through writeErrorPage.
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
