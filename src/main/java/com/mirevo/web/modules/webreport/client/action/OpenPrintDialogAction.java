/*
 * Renders the print dialog as an HTML page. After the inherited environment check, it builds and
 * refreshes a PrintDialog from the current window and action parameters. It fills the optional
 * title, terminal and channel slots of the view logic and writes the template to the response.
 * Failures are logged and replaced by an error page, and success returns zero.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.PrintDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * An action to open the print dialog.
 */
public final class OpenPrintDialogAction extends WRPTCAbstractAction {
    /**
     * Implementation of the <code>doAction</code>. This method generates a dialog
     * and returns it back to a client as a response.
     *
     * @param request  The given ServletRequest.
     * @param response The given ServletResponse
     * @return     The int-typed result of performing an operation.
     */
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            // Runs first because the window, parameters, tid and channel_id used below are
            // inherited fields. A failure returns the error page without logging.
            checkActionEnv(request);
        }
        catch(WRException wre) {
            return writeErrorPage(response, wre);
        }

        // Must be set before getWriter so the page is written as UTF-8.
        response.setContentType("text/html; charset=utf-8");

        try {
            // The environment wraps the inherited window and action parameters. Refreshing before
            // reading the template means the view logic reflects the refreshed dialog.
            PrintDialog dialog = new PrintDialog(new WRPTCActionEnvImpl(win, Aparam));
            dialog.refresh();

            Templates templates = dialog.getTemplate();
            ViewLogic logic = dialog.getViewLogic();

            // Only slots that the template declares are filled. A null lookup skips that value,
            // and no help or dictionary slot is set here.
            ViewLogic titleLogic = logic.getViewLogic("title");
            if (titleLogic != null) {
                titleLogic.setValue(WRPTClientContext.getPageTitle(PrintDialog.class.getName(), win.getNLSProvider()));
            }
            ViewLogic terminalLogic = logic.getViewLogic("terminal");
            if (terminalLogic != null) {
                terminalLogic.setValue(tid);
            }
            ViewLogic channelLogic = logic.getViewLogic("channel");
            if (channelLogic != null) {
                channelLogic.setValue(channel_id);
            }

            // Writes the merged template and view logic directly to the response.
            TemplateAssembler.write(response.getWriter(), templates, logic);
        } catch (IOException ioe) {
            // IOException is wrapped with a fixed code so it is logged and reported like any
            // WRException.
            WRException wre = new WRException(131073, ioe);
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        } catch (WRException wre) {
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        }

        return 0;
    }
}
