/*
 * Closes the requesting window, drops the action's reference to it and closes it in the window
 * manager, then returns an empty result.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class CloseWindowAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest req, ServletResponse res) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorMessage(res, e, locale);
        }

        boolean isCleanSession = true;
        String s_cleanSession = (String) reqParams.get("jrd_cleansession");

        // Cleaning the session is the default; once jrd_cleansession is given, any value other
        // than exactly true turns it off.
        if (s_cleanSession != null) {
            isCleanSession = "true".equals(s_cleanSession);
        }
        win.close(isCleanSession);
        win = null;
        WM.closeWindow(tid);

        return super.writeResultMessage(res, new ResultImpl(), locale);
    }
}
