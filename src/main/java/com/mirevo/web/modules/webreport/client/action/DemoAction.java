/*
 * Checks the request environment, sends the action parameters unchanged through WRS.doAction and
 * writes the returned result.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class DemoAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest req, ServletResponse res) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorMessage(res, e, locale);
        }

        ActionResult actionResult = null;

        try {
            actionResult = WRS.doAction(tid, channel_id, Aparam);
        } catch (WRException e) {
            Logger.logE(e);
            return super.writeErrorMessage(res, e, locale);
        }

        return writeResultMessage(res, actionResult, locale);
    }
}
