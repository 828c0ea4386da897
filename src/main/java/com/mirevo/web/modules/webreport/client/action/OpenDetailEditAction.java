/*
 * Renders the detail-report editing dialog for a component. doAction checks the environment and
 * parses a DetailDef from jrd_objdef when one is given. buildDetailDef asks the server for the
 * definition to edit, and doAction places it, with the title, terminal, channel and bind name,
 * into the DetailReportDialog template. Parse, server and writer failures are each logged and
 * answered with an error page; success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.DetailReportDialog;
import com.mirevo.web.util.ID;
import org.json.JSONException;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenDetailEditAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }
        final String comp = (String) Aparam.getParameter("jrd_comp");
        // Passed to the page as given, null included.
        String bindName = (String) Aparam.getParameter("jrd_bv_name");
        final String defStr = (String) Aparam.getParameter("jrd_objdef");
        DetailDef def = null;
        try {
            // jrd_objdef is optional; without it def stays null and the server lookup below
            // receives null.
            if (defStr != null) {
                def = DetailDef.parse(defStr);
            }
        } catch (JSONException e) {
            // A malformed definition ends the action before the content type is set or the dialog
            // is built.
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return writeErrorPage(response, ex);
        }
        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

        response.setContentType("text/html; charset=utf-8");
        try {
            final DetailReportDialog d = new DetailReportDialog(env);
            d.refresh();
            Templates template = d.getTemplate();
            ViewLogic logic = d.getViewLogic();

            ViewLogic _logic = logic.getViewLogic("title");
            if (_logic != null) {
                _logic.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.DetailReportDialog", win.getNLSProvider()));
            }

            _logic = logic.getViewLogic("terminal");
            if (_logic != null) {
                _logic.setValue(tid);
            }

            _logic = logic.getViewLogic("channel");
            if (_logic != null) {
                _logic.setValue(channel_id);
            }

            _logic = logic.getViewLogic("bv");
            if (_logic != null) {
                _logic.setValue(bindName);
            }

            _logic = logic.getViewLogic("detailDef");
            if (_logic != null) {
                // The server is asked for the definition only when the template has a detailDef
                // slot; otherwise no call is made.
                _logic.setValue(buildDetailDef(tid, channel_id, comp, def));
            }

            TemplateAssembler.write(response.getWriter(), template, logic);
        } catch (IOException e) {
            WRException ex = new WRException(131073, e);
            Logger.logE(ex);
            return writeErrorPage(response, ex);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(response, e);
        }

        return 0;
    }

    /**
     * Asks the server for the detail definition of compName, passing def through. A non-OK result
     * rethrows its own exception, which doAction logs and turns into an error page. An OK result
     * holding null yields the empty string; otherwise the definition's string form is returned.
     */
    private String buildDetailDef(final ID terminalID, final ID channelID, final String compName, final DetailDef def)
            throws WRException {
        DetailDef detailDef = null;
        Result r = WRS.getDetailDef(terminalID, channelID, compName, def);
        if (!r.isOK()) {
            throw r.getException();
        }
        detailDef = (DetailDef) r.getResultObject();

        return detailDef != null ? detailDef.toString() : "";
    }
}
