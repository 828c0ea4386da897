/*
 * Servlet entry point for web report client requests: init sets up the shared WRPTClientContext,
 * and destroy tears it down. Each request is first checked for login, then mapped to an action
 * name by content type or the jrd_action parameter, created by the action factory and run through
 * beforeAction, doAction and afterAction. Errors from the login check, action creation or doAction
 * are logged and written back as an error message, ending the request.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.WRException;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.client.action.DnLoadFileAction;
import com.mirevo.web.modules.webreport.client.action.UpLoadFileAction;
import com.mirevo.web.modules.webreport.client.action.WRPTCActionFactory;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebReportServlet extends HttpServlet {

    private ClientContext clientContext;

    private static final long serialVersionUID = -6328810945336057933L;

    /*
     * (non-Javadoc)
     * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
     */
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        WRPTClientContext.init(config.getServletContext());
        Logger.logI(this + " is initialized.");
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public void service(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, java.io.IOException {
        try{
            // A failed login check ends the request here without running any action.
            if(!WRPTClientContext.checkLogin(req,res)){
                return;
            }
        }catch( WRException e){
            Logger.logW(e);
            Message.writeErrorMessage(req, res, e, req.getLocale());
            return;
        }
        // check if the request is upload
        WRPTCAction action = null;
        String actionName = null;
        String contentType = req.getContentType();
        // Any multipart body is treated as an upload, whatever jrd_action says.
        if (contentType != null && contentType.indexOf("multipart/form-data") != -1) {
            actionName = UpLoadFileAction.class.getSimpleName();
        } else {
            actionName = req.getParameter("jrd_action");
            // Requests without jrd_action fall back to the file download action.
            if (actionName == null) {
                actionName = DnLoadFileAction.class.getSimpleName();
            }
        }
        try {
            action = WRPTCActionFactory.createAction(actionName, getServletContext());
        } catch(WRException e){
            Logger.logE(e);
            Message.writeErrorMessage(req, res, e, req.getLocale());
            return;
        }
        // beforeAction runs outside the try blocks, so its exceptions reach the container instead
        // of the error message.
        action.beforeAction(req, res);
        int forwardType = 0;
        try {
            forwardType = action.doAction(req, res);
        }catch(WRException e){
            Logger.logE(e);
            Message.writeErrorMessage(req, res, e, req.getLocale());
            return;
        }catch(Throwable t) {
            WRException e = new WRException(16711681, t);
            Logger.logE(e);
            Message.writeErrorMessage(req, res, e, req.getLocale());
            return;
        }
        // Runs only after doAction succeeds, receiving the forward type it returned.
        action.afterAction(forwardType, req, res);
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.GenericServlet#destroy()
     */
    @Override
    public void destroy() {
        // The shared context is torn down before the servlet's own destroy.
        WRPTClientContext.destroy();
        super.destroy();
        Logger.logI(this + " is destroyed.");
    }

}
