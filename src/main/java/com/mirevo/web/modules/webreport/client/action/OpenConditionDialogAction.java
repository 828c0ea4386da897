/*
 * Renders the conditional formatting dialog for the component named by jrd_comp. It first loads
 * the component's condition format definition through ListConditionFormatAction on the report
 * service. It then fills the dialog's view logic with the title, terminal, channel, a context
 * value holding the component name, a params object built from the request and the definition as
 * JSON, and writes the template as UTF-8 HTML. A non-OK lookup, a WRException, an I/O error or a
 * JSON error each end in a logged error page, and success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ConditionFormatDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ConditionsDialog;
import com.mirevo.web.util.ID;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenConditionDialogAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
			return writeErrorPage(response, e);
        }
        ActionResult actionres;
        ConditionFormatDef conditionDef = null;
		String comp = (String) Aparam
                .getParameter("jrd_comp");

        WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(win, Aparam);
        response.setContentType("text/html; charset=utf-8");

        try {
			ConditionsDialog dialog = new ConditionsDialog(aenv);
            // The format lookup happens before the dialog is refreshed; if the result is not OK,
            // its own exception is logged and shown and nothing is rendered.
            actionres = getConditionFormat(tid, channel_id, comp);
            if (! actionres.isOK() ) {
                WRException err = actionres.getException();
                Logger.logE(err);
                return writeErrorPage(response, err);
            }
            conditionDef = (ConditionFormatDef) actionres.getResultObject();
            dialog.refresh();
            Templates template = dialog.getTemplate();
            ViewLogic vlogic = dialog.getViewLogic();
			// set title
            ViewLogic viewLogic = vlogic.getViewLogic("title");
            if (viewLogic != null) {
				String title = WRPTClientContext.getPageTitle(ConditionsDialog.class.getName(),
                        win.getNLSProvider());
                viewLogic.setValue(title);
            }
            // set terminal id
            viewLogic = vlogic.getViewLogic("terminal");
            if (viewLogic != null) {
                viewLogic.setValue(tid);
            }
            // set channel id
            viewLogic = vlogic.getViewLogic("channel");
            if (viewLogic != null) {
                viewLogic.setValue(channel_id);
            }
            // Unlike the named slots, compName is put into the view context unconditionally,
            // without any null check on a view logic.
            vlogic.putContextValue("compName", comp);
            // set params json
            viewLogic = vlogic.getViewLogic("params");
            if (viewLogic != null) {
                viewLogic.setValue(buildParams(Aparam).toString());
            }
            // set condition def json
            viewLogic = vlogic.getViewLogic("def");
            if (viewLogic != null) {
                // Serializing the definition can raise JSONException, which is caught below and
                // wrapped with its own error code.
                viewLogic.setValue(conditionDef.toJSONObject().toString());
            }
            TemplateAssembler.write(response.getWriter(), template, vlogic);
        } catch (IOException e) {
            WRException e2 = new WRException(131073, e);
            Logger.logE(e2);
            return writeErrorPage(response, e2);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(response, e);
        } catch (JSONException e2) {
			WRException err = new WRException(196609, e2);
            Logger.logE(err);
			return writeErrorPage(response, err);
        }
        return 0;
    }

	/**
	 * Copies eight request parameters into the JSON sent to the page under their own names, except
	 * jrd_objdef, which is stored as currentField; with org.json, a null parameter value leaves
	 * its key out.
	 */
	private JSONObject buildParams(ActionParameter param) throws WRException {
        JSONObject json = new JSONObject();
        try {
            json.put("jrd_bv_name", param
                    .getParameter("jrd_bv_name"));
            json.put("jrd_datasource_name", param
                    .getParameter("jrd_datasource_name"));
            json.put("jrd_query_name", param
                    .getParameter("jrd_query_name"));
            json.put("jrd_dataset_type", param
                    .getParameter("jrd_dataset_type"));
            json.put("jrd_sheet", param
                    .getParameter("jrd_sheet"));
            json.put("jrd_comp", param
                    .getParameter("jrd_comp"));
            json.put("jrd_parent", param
                    .getParameter("jrd_parent"));
            json.put("currentField", param.getParameter("jrd_objdef"));
        } catch (JSONException e) {
            throw new WRException(196608, e);
        }
        return json;
    }

	/**
	 * Sends ListConditionFormatAction for the component and returns the raw result for the caller
	 * to check. A RuntimeException whose cause is a RemoteException is wrapped with code 131074
	 * and any other with 16711681, so the reported exception keeps remote call failures apart from
	 * other runtime errors.
	 */
	private ActionResult getConditionFormat(ID terminalId, ID channelId, String comp) throws WRException {
        ActionParameterImpl ap = new ActionParameterImpl("ListConditionFormatAction");
        ap.setParameter("jrd_comp", comp);
        try {
            return WRS.doAction(terminalId, channelId, ap);
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RemoteException)
                throw new WRException(131074, e);
            else
                throw new WRException(16711681, e);
        }
    }
}
