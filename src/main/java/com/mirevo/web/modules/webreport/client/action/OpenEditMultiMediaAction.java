/*
 * Renders the multimedia edit dialog as an HTML page. The code checks the action environment,
 * builds and refreshes an EditMultiMediaDialog, fills named slots in its view logic, then writes
 * the assembled template to the response. The inherited fields win, Aparam, tid and channel_id are
 * read only after checkActionEnv returns without error. Any failure is logged and returned through
 * writeErrorPage instead of 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.EditMultiMediaDialog;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenEditMultiMediaAction extends WRPTCAbstractAction {

    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }
        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);
        // The raw wizard flag is kept here and HTML-escaped only when it is written into the
        // from_wizard slot.
        String from_wizard = (String) Aparam.getParameter("jrd_from_wizard");

        // The charset has to be set before getWriter is called at the end, or the writer would not
        // encode as UTF-8.
        response.setContentType("text/html; charset=utf-8");

        try {
            EditMultiMediaDialog dlg = new EditMultiMediaDialog(env);
            dlg.refresh();
            Templates t = dlg.getTemplate();
            ViewLogic vl = dlg.getViewLogic();
            ViewLogic c = vl.getViewLogic("title");
            // Each slot is filled only if the template defines it, so a template without a slot
            // simply skips that value.
            if (c != null)
                c.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.dialog.EditMultiMediaDialog", win.getNLSProvider()));
            c = vl.getViewLogic("terminal");
            if (c != null)
                c.setValue(tid);
            c = vl.getViewLogic("channel");
            if (c != null)
                c.setValue(channel_id);
            c = vl.getViewLogic("from_wizard");
            // A slot that exists with no jrd_from_wizard parameter gets an empty string, so the
            // template always receives a value.
            if (c != null)
                if (from_wizard != null)
                    c.setValue(OpenErrorPageAction.encodeHtml(from_wizard));
                else
                    c.setValue("");
            // The slot gets a JSON object built from the request, for example
            // {"jrd_comp":"c1","jrd_x":"10","jrd_y":"20"}.
            c = vl.getViewLogic("params");
            if (c != null)
                c.setValue(buildParams(Aparam).toString());

            TemplateAssembler.write(response.getWriter(), t, vl);
        } catch (IOException ioe) {
            // Write failures are wrapped with code 131073, the same code the sibling dialog
            // actions use.
            WRException e = new WRException(131073, ioe);
            Logger.logE(e);
            return writeErrorPage(response, e);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(response, e);
        }
        return 0;
    }

    /**
     * Copies jrd_comp, jrd_x and jrd_y into a JSONObject. With org.json, a null parameter removes
     * its key, and a JSONException becomes a WRException with code 196608.
     */
    private JSONObject buildParams(ActionParameter Aparam) throws WRException {
        JSONObject obj = new JSONObject();
        try {
            obj.put("jrd_comp", Aparam.getParameter("jrd_comp"));
            obj.put("jrd_x", Aparam.getParameter("jrd_x"));
            obj.put("jrd_y", Aparam.getParameter("jrd_y"));
        } catch (JSONException e) {
            throw new WRException(196608, e);
        }
        return obj;
    }
}
