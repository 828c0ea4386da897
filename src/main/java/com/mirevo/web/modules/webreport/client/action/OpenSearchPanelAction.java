/*
 * Answers with the search panel's HTML wrapped in a JSON object. After the environment check it
 * builds and refreshes a SearchPanel, puts its HTML under the "data" key and writes the JSON text.
 * Every error goes through writeErrorMessage in the action's locale rather than through an error
 * page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.ui.studio.SearchPanel;
import org.json.JSONException;
import org.json.JSONObject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenSearchPanelAction extends WRPTCAbstractAction {
    public OpenSearchPanelAction() {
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
            SearchPanel panel = new SearchPanel(env);
            panel.refresh();
            // The body has the form {"data": "<panel html>"}, even though the content type set
            // above is text/html.
            JSONObject object = new JSONObject();
            object.put("data", panel.getHtmlString());
            this.writeResponse(response, object.toString());
            return 0;
        } catch (WRException e) {
            Logger.logE(e);
            return this.writeErrorMessage(response, e, this.locale);
        } catch (JSONException e) {
            // A failure while building the JSON is wrapped in a WRException with code 196608, so
            // it is logged and reported like the service errors above.
            WRException wrException = new WRException(196608, e);
            Logger.logE(wrException);
            return this.writeErrorMessage(response, wrException, this.locale);
        }
    }
}
