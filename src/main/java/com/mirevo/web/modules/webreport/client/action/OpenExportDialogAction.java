/*
 * Renders the export dialog page. Before the ExportDialog is created, the code fetches the report
 * styles the WRS service supports and stores them in the window's object store under the parsed ID
 * "styles". After refreshing the dialog, it fills the title, terminal and channel slots that exist
 * and writes the template to the response. Environment, template and write failures are logged,
 * where thrown after the check, and returned through writeErrorPage.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.ExportDialog;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenExportDialogAction extends WRPTCAbstractAction {

    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }

        // The result object is cast directly to a Collection. It is placed in win before the
        // dialog is constructed and refreshed, so it is already present during those calls.
        Collection styles = (Collection) WRS.getSupportedReportStyles().getResultObject();
        win.putObject(Tools.parseID("styles"), styles);

        response.setContentType("text/html; charset=utf-8");

        try {
            // The dialog gets a new action environment built from the current window and action
            // parameters.
            ExportDialog ed = new ExportDialog(new WRPTCActionEnvImpl(win, Aparam));
            ed.refresh();
            Templates t = ed.getTemplate();
            ViewLogic vl = ed.getViewLogic();
            ViewLogic c = vl.getViewLogic("title");
            if (c != null)
                c.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.dialog.ExportDialog", win.getNLSProvider()));
            c = vl.getViewLogic("terminal");
            if (c != null)
                c.setValue(tid);
            c = vl.getViewLogic("channel");
            if (c != null)
                c.setValue(channel_id);
            TemplateAssembler.write(response.getWriter(), t, vl);
        } catch (IOException ioe) {
            // An I/O failure while writing is wrapped with code 131073 before logging.
            WRException e = new WRException(131073, ioe);
            Logger.logE(e);
            return writeErrorPage(response, e);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(response, e);
        }
        return 0;
    }
}
