/*
 * Renders the image editing dialog as HTML. doAction checks the environment, adds the user's
 * uploaded resources to the action environment, and then builds and refreshes EditImageDialog. It
 * fills the title, terminal, channel, wizard, parameter and upload-type slots before writing the
 * template. buildParams and fetchUploadTypes produce the JSON strings for two of those slots.
 * Failures are logged and answered with an error page; success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.EditImageDialog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenEditImageAction extends WRPTCAbstractAction {
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }

        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

        // Optional; when present it is passed through OpenErrorPageAction.encodeHtml before
        // reaching the page, otherwise the slot gets an empty string.
        String wizardName = (String) Aparam.getParameter("jrd_from_wizard") ;

        response.setContentType("text/html; charset=utf-8");
        try {
            // The image library entry is added to env before the dialog is constructed from env.
            env.put("imagelib",
                    WRPTClientContext.getUserUploadResources(request, user.getUserID()));

            EditImageDialog d = new EditImageDialog(env);
            d.refresh();

            Templates template = d.getTemplate();
            ViewLogic logic = d.getViewLogic();

            ViewLogic _logic = logic.getViewLogic("title");
            if (_logic != null) {
                _logic.setValue(
                        WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.EditImageDialog", win.getNLSProvider()));
            }

            _logic = logic.getViewLogic("terminal");
            if (_logic != null) {
                _logic.setValue(tid);
            }

            _logic = logic.getViewLogic("channel");
            if (_logic != null) {
                _logic.setValue(channel_id);
            }
            _logic = logic.getViewLogic("from_wizard");
            if (_logic != null) {
                if(wizardName != null) _logic.setValue(OpenErrorPageAction.encodeHtml(wizardName));
                else _logic.setValue("");
            }
            _logic = logic.getViewLogic("params");
            if (_logic != null) {
                _logic.setValue(buildParams(Aparam).toString());
            }
            _logic = logic.getViewLogic("uploadTypes");
            // The upload types are read only when the template has this slot.
            if (_logic != null) {
                _logic.setValue(fetchUploadTypes().toString());
            }

            TemplateAssembler.write(response.getWriter(), template, logic);
        } catch (IOException e) {
            WRException ex = new WRException(131073, e);
            Logger.logE(ex);
            return writeErrorPage(response, ex);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(response, e);
        }
        return 0;
    }

    /**
     * Copies the component, sheet and x/y position into one JSON object; with org.json a null
     * value removes the key, so a missing request parameter leaves that key out. A JSONException
     * is rethrown as a WRException for doAction to handle.
     */
    private JSONObject buildParams(ActionParameter Aparam) throws WRException {
        JSONObject params = new JSONObject();
        try {
            params.put("jrd_comp", Aparam.getParameter("jrd_comp"));
            params.put("jrd_sheet", Aparam.getParameter("jrd_sheet"));
            params.put("jrd_x", Aparam.getParameter("jrd_x"));
            params.put("jrd_y", Aparam.getParameter("jrd_y"));
        } catch (JSONException e) {
            throw new WRException(196608, e);
        }
        return params;
    }

    /**
     * Copies the configured upload file types in array order, so types {"png","jpg"} become
     * ["png","jpg"] and an empty array gives [].
     */
    private JSONArray fetchUploadTypes() {
        JSONArray jsonArray = new JSONArray();
        String[] types = WRPTClientContext.getUploadFileTypes();
        for (String type : types) {
            jsonArray.put(type);
        }
        return jsonArray;
    }
}
