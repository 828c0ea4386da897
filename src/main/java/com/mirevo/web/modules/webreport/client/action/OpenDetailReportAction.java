/*
 * Opens a detail report from a target definition and answers with a message rather than an HTML
 * page. jrd_objdef is required and parsed as a TargetDef; when it has no terminal ID, a new
 * terminal ID and report window are created for this HTTP session. The updated definition goes to
 * the server action, and the channel in the returned TargetDef becomes the window's current
 * report. Failures are logged and reported through writeErrorMessage in the caller's locale.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.TargetDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.ReportImpl;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.ID;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public final class OpenDetailReportAction extends WRPTCAbstractAction {
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorMessage(response, e, locale);
        }

        final String defStr = (String) Aparam.getParameter("jrd_objdef");
        // A missing definition is an error; the parameter name is carried in the exception.
        if (defStr == null) {
            WRException ex = new WRException(524293, "jrd_objdef");
            Logger.logE(ex);
            return writeErrorMessage(response, ex, locale);
        }

        TargetDef def = null;
        try {
            def = TargetDef.parse(defStr);
        } catch (JSONException e) {
            WRException e1 = new WRException(196610, e);
            Logger.logE(e1);
            return super.writeErrorMessage(response, e1, locale);
        }

        ID termID = def.getTermialID();
        // A local reference, so the report below is registered on the new window when one is
        // created, or on the action's window otherwise.
        ReportWindow win = this.win;
        if (termID == null) {
            termID = getRequestID(request);
            // The cast requires an HttpServletRequest, whose session supplies the user session
            // bound to the new window.
            HttpServletRequest httpReq = (HttpServletRequest) request;

            win = WM.createWindow(getHttpSessionID(request), termID, user);
            win.bindUserSession(WRPTClientContext.getHttpRptServer(request)
                    .getHttpUserSessionManager().getUserSession(httpReq));

            // reset terminal ID
            def.setTerminalID(termID);
        }

        // Serialised back into the parameters so the server action receives any terminal ID set
        // above.
        Aparam.setParameter("jrd_objdef", def.toString());

        ActionResult result;
        try {
            result = WRS.doAction(tid, channel_id, Aparam);
            if (!result.isOK()) {
                WRException e = result.getException();
                Logger.logE(e);
                return writeErrorMessage(response, e, locale);
            }
        } catch (WRException e) {
            Logger.logE(e);
            return super.writeErrorMessage(response, e, locale);
        }

        TargetDef resultDef = (TargetDef) result.getResultObject();
        ID chanID = resultDef.getChannelID();
        win.putObject(chanID, new ReportImpl(termID, chanID));
        // The report object is stored under its channel ID before that channel is made current.
        win.setCurrentReportAs(chanID);

        return super.writeResultMessage(response, result, locale);
    }
}
