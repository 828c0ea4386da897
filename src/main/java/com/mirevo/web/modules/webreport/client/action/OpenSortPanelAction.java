/*
 * Answers with the sort panel's HTML inside a JSON object. The environment is checked first, then
 * a SortPanel is refreshed, its HTML is stored under "data" and the JSON text is written. Errors
 * are logged and reported through writeErrorMessage in the action's locale rather than as a page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.ui.studio.SortPanel;
import org.json.JSONException;
import org.json.JSONObject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenSortPanelAction extends WRPTCAbstractAction {
    public OpenSortPanelAction() {
    }

    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return this.writeErrorMessage(response, e, this.locale);
        }

        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(this.win, this.Aparam);
        response.setContentType("text/html; charset=utf-8");

        try {
            SortPanel panel = new SortPanel(env);
            panel.refresh();
            // The body has the form {"data": "<panel html>"}, which the text/html content type set
            // above does not describe.
            JSONObject object = new JSONObject();
            object.put("data", panel.getHtmlString());
            this.writeResponse(response, object.toString());
            return 0;
        } catch (WRException e) {
            Logger.logE(e);
            return this.writeErrorMessage(response, e, this.locale);
        } catch (JSONException e) {
            // A JSON failure is wrapped in a WRException with code 196608, so it is logged and
            // reported on the same path as other errors.
            WRException wrException = new WRException(196608, e);
            Logger.logE(wrException);
            return this.writeErrorMessage(response, wrException, this.locale);
        }
    }
}
