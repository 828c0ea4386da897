/*
 * Switches the window's current report to the requested channel and fetches that channel's
 * template through WRS.getComponent. It then serializes the template to JSON and replies with an
 * action result carrying the channel id, the terminal id and the template under "template". The
 * switch happens before the fetch, so a later failure still leaves the window set to the new
 * channel. Each failure path writes an error or result message, and thrown exceptions are logged
 * first.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.client.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class ChangeCurrentRptsetAction extends WRPTCAbstractAction {

    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException wre) {
            return writeErrorMessage(response, wre, locale);
        }

        win.setCurrentReportAs(channel_id);

        WebRptObject template = null;

        Result rst = null;
        try {
            rst = WRS.getComponent(tid, channel_id, null, null);
            // A result that is not OK is forwarded unchanged; thrown exceptions are split into
            // runtime and general failures with separate error codes.
            if (!rst.isOK()) {
                return super.writeResultMessage(response, rst, locale);
            } else {
                //rst payload is the new template.
                template = (WebRptObject) rst.getResultObject();
            }
        } catch (RuntimeException re) {
            WRException wre = new WRException(131074, re);
            Logger.logE(wre);
            return super.writeErrorMessage(response, wre, locale);
        } catch (Throwable t) {
            WRException wre = new WRException(16711681, t);
            Logger.logE(wre);
            return super.writeErrorMessage(response, wre, locale);
        }
        JSONObject templateJSON = null;
        try {
            // Serialization has its own try block so that JSON failures are reported with a
            // different code from fetch failures.
            templateJSON = template.toJSONObject();
        } catch (JSONException je) {
            WRException wre = new WRException(196609, je);
            Logger.logE(wre);
            return super.writeErrorMessage(response, wre, locale);
        } catch (Throwable t) {
            WRException wre = new WRException(16711681, t);
            Logger.logE(wre);
            return super.writeErrorMessage(response, wre, locale);
        }
        ActionResultImpl actionResult = new ActionResultImpl();
        actionResult.setChannelID(channel_id);
        actionResult.setTerminalID(tid);
        actionResult.setResultObject(new ResultObjectImpl("template", templateJSON));
        return super.writeResultMessage(response, actionResult, locale);
    }
}
