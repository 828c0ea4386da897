/*
 * Runs the inherited action parameters Aparam on the report service, then fetches a component with
 * null for both selectors and returns its JSON form under "template". A failed service result, or
 * a JSON conversion failure reported as error 196609, is logged and written as an error response.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;
import org.json.JSONObject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class WApplyDocumentTagAction extends WRPTCAbstractAction {
    public int doAction(final ServletRequest request, final ServletResponse response) {
        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorMessage(response, e, locale);
        }
        WebRptObject componentObj = null;
        try {
            Result result = null;
            result = WRS.doAction(tid, channel_id, Aparam);
            if (!result.isOK()) {
                throw result.getException();
            }
            // Runs only after the apply step returned OK, so no component is fetched when the
            // apply step fails.
            result = WRS.getComponent(tid, channel_id, null, null);
            if (!result.isOK()) {
                throw result.getException();
            }
            componentObj = (WebRptObject) result.getResultObject();
        } catch (WRException e) {
            Logger.logE(e);
            return super.writeErrorMessage(response, e, locale);
        }

        JSONObject jobj;
        try {
            jobj = componentObj.toJSONObject();
        } catch (JSONException e) {
            WRException ex = new WRException(196609, e);
            Logger.logE(ex);
            return super.writeErrorMessage(response, ex, locale);
        }

        return super.writeMessage(response, new Message(new ResultObjectImpl("template", jobj), locale));
    }
}
