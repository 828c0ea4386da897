/*
 * Renders the table aggregation dialog for one table column. It reads the component name, column
 * name and column index from Aparam and builds and refreshes a TableAggOnDialog. It then copies
 * those three values, along with the title and the terminal and channel ids, into whichever named
 * nodes the view logic contains, and writes the template as UTF-8 HTML. It returns 0 on success or
 * the error page's result on failure.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.TableAggOnDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenTableAggOnAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return this.writeErrorPage(response, e);
        }

        int result = 0;
        // The env wraps the same Aparam that the column values are read from, so the dialog and
        // the view nodes see the same request parameters.
        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(this.win, this.Aparam);
        String compName = (String)this.Aparam.getParameter("jrd_comp");
        String columnName = (String)this.Aparam.getParameter("jrd_column");
        // The column index stays the raw jrd_cidx string and is never parsed as a number before it
        // is placed in the view.
        String columnIndex = (String)this.Aparam.getParameter("jrd_cidx");
        response.setContentType("text/html; charset=utf-8");

        try {
            TableAggOnDialog dialog = new TableAggOnDialog(env);
            dialog.refresh();
            Templates template = dialog.getTemplate();
            ViewLogic viewLogic = dialog.getViewLogic();
            ViewLogic child = viewLogic.getViewLogic("title");
            if (child != null) {
                // The title key is the dialog's runtime class name, which here is the
                // TableAggOnDialog class.
                child.setValue(WRPTClientContext.getPageTitle(dialog.getClass().getName(), this.win.getNLSProvider()));
            }

            child = viewLogic.getViewLogic("terminal");
            if (child != null) {
                child.setValue(this.tid);
            }

            child = viewLogic.getViewLogic("channel");
            if (child != null) {
                child.setValue(this.channel_id);
            }

            // As with every node in this action, compName, colIndex and colName are set only if
            // the template defines them, and a missing node is skipped.
            child = viewLogic.getViewLogic("compName");
            if (child != null) {
                child.setValue(compName);
            }

            child = viewLogic.getViewLogic("colIndex");
            if (child != null) {
                child.setValue(columnIndex);
            }

            child = viewLogic.getViewLogic("colName");
            if (child != null) {
                child.setValue(columnName);
            }

            TemplateAssembler.write(response.getWriter(), template, viewLogic);
            return result;
        } catch (IOException e) {
            // I/O failures during the write are wrapped in a WRException with code 131073, so they
            // are logged and shown like the other errors.
            WRException wrException = new WRException(131073, e);
            Logger.logE(wrException);
            result = this.writeErrorPage(response, wrException);
        } catch (WRException e) {
            Logger.logE(e);
            result = this.writeErrorPage(response, e);
        }

        return result;
    }
}
