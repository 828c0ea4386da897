/*
 * Renders an error page from a JSON description passed in the jrd_objdef parameter. After the
 * environment check, the JSON is parsed, an ErrorPage is refreshed, and its err, msg and cause
 * values are HTML-escaped into template slots before the page is written. JSON parse errors,
 * template errors and write errors each become a logged WRException that goes to writeErrorPage.
 * The static encodeHtml is also called from OpenEditMultiMediaAction.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ErrorPage;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenErrorPageAction extends WRPTCAbstractAction {

    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }

        // The error description arrives as a JSON string, not as separate parameters.
        String errorJson = (String) Aparam.getParameter("jrd_objdef");

        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);
        response.setContentType("text/html; charset=utf-8");

        try {
            // The JSON is parsed before the page is built, so malformed input fails fast and
            // reaches the JSONException handler with code 196610.
            JSONObject json = new JSONObject(errorJson);
            ErrorPage ep = new ErrorPage(env);
            ep.refresh();
            Templates t = ep.getTemplate();
            ViewLogic vl = ep.getViewLogic();
            ViewLogic c = vl.getViewLogic("title");
            if (c != null)
                c.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.ErrorPage", win.getNLSProvider()));
            c = vl.getViewLogic("errorCode");
            if (c != null)
                c.setValue(encodeHtml(json.optString("err")));
            c = vl.getViewLogic("errorMsg");
            if (c != null)
                c.setValue(encodeHtml(json.optString("msg")));
            c = vl.getViewLogic("cause");
            if (c != null)
                c.setValue(encodeHtml(json.optString("cause")));
            TemplateAssembler.write(response.getWriter(), t, vl);
        } catch (IOException ioe) {
            WRException e = new WRException(131073, ioe);
            Logger.logE(e);
            return writeErrorPage(response, e);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(response, e);
        } catch (JSONException je) {
            WRException e = new WRException(196610, je);
            Logger.logE(e);
            return writeErrorPage(response, e);
        }
        return 0;
    }

    /**
     * Escapes the five HTML-special characters and passes every other character through unchanged.
     * A null input returns null. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. The
     * builder's initial size is only a lower bound and grows as entities are added.
     */
    static String encodeHtml(String s) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
}
