/*
 * Renders the report body dialog for the component named by jrd_comp as an HTML page. After the
 * inherited environment check, it builds and refreshes a ReportBody dialog from the inherited
 * locale, tid and channel_id plus an action environment. It fills the optional title, help,
 * terminal and channel slots and writes the template to the response. Title and help path are
 * looked up under ReportBodyPanel's class name, not ReportBody's. IOException and WRException
 * failures are logged and answered with an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.ReportBody;
import com.mirevo.web.modules.webreport.client.ui.dialog.ReportBodyPanel;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * An action class for report body dialog.
 */
public final class OpenReportBodyAction extends WRPTCAbstractAction {

    /**
     * Implementation of the <code>doAction</code>. This method generates a dialog
     * and returns it back to a client as a response.
     *
     * @param request     The given ServletRequest.
     * @param response    The given ServletResponse
     * @return     The int-typed result of performing an operation.
     * @see        com.mirevo.web.modules.webreport.client.ui.dialog.ReportBody
     */
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            // Must pass first because locale, tid, channel_id, win and Aparam used below are
            // inherited fields. A failure returns the error page without logging.
            checkActionEnv(request);
        } catch(WRException wre) {
            return writeErrorPage(response, wre);
        }

        // The component id comes from the raw request parameter map.
        String comp = (String) reqParams.get("jrd_comp");

        WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(win, Aparam);

        // Set before getWriter, since a charset set afterwards would be ignored.
        response.setContentType("text/html; charset=utf-8");

        try {
            // The null fourth argument is passed as-is. Refreshing before reading the template
            // means the view logic reflects the refreshed dialog.
            ReportBody dialog = new ReportBody(locale, tid, channel_id, null, comp, aenv);
            dialog.refresh();

            Templates templates = dialog.getTemplate();
            ViewLogic logic = dialog.getViewLogic();

            // Title and help are keyed by ReportBodyPanel, so changing that class's registered
            // title or help path changes this dialog too.
            ViewLogic titleLogic = logic.getViewLogic("title");
            if (titleLogic != null) {
                titleLogic.setValue(WRPTClientContext.getPageTitle(ReportBodyPanel.class.getName(), win.getNLSProvider()));
            }
            ViewLogic helpLogic = logic.getViewLogic("help");
            if (helpLogic != null) {
                // Concatenates servlet prefix, "help" and the help path. For example, "/wr/" and
                // "/body.html" give "/wr/help/body.html".
                helpLogic.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(ReportBodyPanel.class.getName()));
            }
            ViewLogic terminalLogic = logic.getViewLogic("terminal");
            if (terminalLogic != null) {
                terminalLogic.setValue(tid);
            }
            ViewLogic channelLogic = logic.getViewLogic("channel");
            if (channelLogic != null) {
                channelLogic.setValue(channel_id);
            }

            // Streams the merged template and view logic into the response writer.
            TemplateAssembler.write(response.getWriter(), templates, logic);
        } catch (IOException ioe) {
            // IOException is wrapped with a fixed code so it is logged and reported like a
            // WRException.
            WRException wre = new WRException(131073, ioe);
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        } catch (WRException wre) {
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        }

        // Zero signals that the dialog page was written.
        return 0;
    }
}
