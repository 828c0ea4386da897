/*
 * Opens a report in a newly created window and answers the client with a result or error message
 * rather than an HTML page. It resolves the user and creates a window under the request's id,
 * bound to the HTTP user session. It records the window id in the request parameters and asks the
 * web report service to open the report. On success it registers a ReportImpl under the returned
 * channel id and makes it the current report. Each failure is logged and written back as an error
 * message in the best locale known at that point.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.ReportImpl;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.WindowManager;
import com.mirevo.web.util.ID;

import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * An action to open a report by <code>ID</code>.
 *
 */
public class OpenReportAction extends WRPTCAbstractAction {

    /**
     * Implementation of the <code>doAction</code>. This method opens a given report and
     * returns an <code>ActionResult</code> as a response.
     *
     * @param request A <code>ServletRequest</code>.
     * @param response A <code>ServletResponse</code>.
     * @return     The result of performing an operation.
     */
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        // No environment check is done here, and the window used below is created by this method
        // rather than taken from inherited fields.
        WindowManager wm = getWindowManager();
        ID wid = getRequestID(request);
        UserInfo user = null;

        try {
            user = WRPTClientContext.getUserInfo(request);
        } catch (WRException wre) {
            Logger.logE(wre);
            // The user is unknown at this point, so the error message falls back to the JVM
            // default locale.
            return super.writeErrorMessage(response, wre, Locale.getDefault());
        }
        Locale locale = user.getLocale();
        // create window
        ReportWindow win = wm.createWindow(getHttpSessionID(request), wid, user);
        // Binds the new window to the user session from the HTTP report server's session manager.
        // The cast requires the request to be an HTTP request.
        win.bindUserSession(WRPTClientContext.getHttpRptServer(request).getHttpUserSessionManager()
                .getUserSession((HttpServletRequest) request));

        // add window id into parameters
        reqParams.put("jrd_window", wid);

        // Must run after jrd_window is put into reqParams, so the prepared parameters carry the
        // new window id to the service.
        ActionParameterImpl params = prepareActionParameter(reqParams);

        WebReportService wrs = null;
        try {
            wrs = getWebReportService();
        } catch (WRException wre) {
            Logger.logE(wre);
            return super.writeErrorMessage(response, wre, locale);
        }

        ActionResult result = null;
        try {
            // A result that is not OK carries its exception instead of throwing it. That case and
            // a thrown WRException both end in a log entry and an error message in the user's
            // locale.
            result = wrs.openReport(wid, user, params);
            if (!result.isOK()) {
                WRException wre = result.getException();
                Logger.logE(wre);

                return writeErrorMessage(response, wre, locale);
            }
        } catch(WRException wre) {
            Logger.logE(wre);
            return super.writeErrorMessage(response, wre, locale);
        }

        // Stores a report object in the window under the channel id returned by the service and
        // marks that channel as the window's current report.
        ID cid = result.getChannelID();
        win.putObject(cid, new ReportImpl(wid, cid));
        win.setCurrentReportAs(cid);

        // On success, the service result is written back as a message in the user's locale.
        return writeResultMessage(response, result, locale);
    }
}
