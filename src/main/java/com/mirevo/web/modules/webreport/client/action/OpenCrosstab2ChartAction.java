/*
 * Renders the HTML dialog that turns a crosstab into a chart. doAction checks the action
 * environment and builds a default ChartDef, copying the title and style of the component's
 * current definition (from fetchComponentDef) when one is returned. It then loads the crosstab
 * definition from the server and fills named slots in the Crosstab2ChartDialog template before
 * writing it to the response. Every failure is logged and turned into an error page, whose value
 * becomes the result; success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartDef;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.Crosstab2ChartDialog;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenCrosstab2ChartAction extends WRPTCAbstractAction {
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }
        // The same component name is used for both the wizard lookup and the crosstab resource
        // lookup, so both describe one component.
        String jrd_comp = (String) Aparam.getParameter("jrd_comp");
        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);
        // If the wizard lookup yields nothing, the page receives this empty chart definition
        // unchanged.
        ComponentDef chartDef = new ChartDef();
        response.setContentType("text/html; charset=utf-8");
        try {
            ComponentDef cDef = fetchComponentDef(jrd_comp);
            // A null definition only means the wizard action was not OK; it is not reported as an
            // error here.
            if (cDef != null) {
                chartDef.setTitle(cDef.getTitle());
                chartDef.setStyle(cDef.getStyle());
                chartDef.setInheritStyle(cDef.isInheritStyle());
            }
            Crosstab2ChartDialog d = new Crosstab2ChartDialog(env);
            Result r = WRS.getComponentUsedResource(tid, channel_id, null, jrd_comp);
            if (!r.isOK()) {
                WRException e = r.getException();
                Logger.logE(e);
                return writeErrorPage(response, e);
            }
            JNode ctDef = (JNode) r.getResultObject();
            // The dialog is refreshed before its template and view logic are read; every dialog
            // action here follows this order.
            d.refresh();

            Templates template = d.getTemplate();
            ViewLogic logic = d.getViewLogic();
            ViewLogic _logic = logic.getViewLogic("title");
            // Each slot is filled only when the template defines a view logic of that name; a
            // missing slot is skipped without error.
            if (_logic != null) {
                _logic.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.Crosstab2ChartDialog", win.getNLSProvider()));
            }
            _logic = logic.getViewLogic("terminal");
            if (_logic != null) {
                _logic.setValue(tid);
            }
            _logic = logic.getViewLogic("channel");
            if (_logic != null) {
                _logic.setValue(channel_id);
            }

            _logic = logic.getViewLogic("crosstabDef");
            if (_logic != null) {
                _logic.setValue(ctDef.toString());
            }
            _logic = logic.getViewLogic("chartDef");
            if (_logic != null) {
                _logic.setValue(chartDef.toString());
            }
            _logic = logic.getViewLogic("params");
            if (_logic != null) {
                _logic.setValue(buildParams(Aparam).toString());
            }
            _logic = logic.getViewLogic("NLSDict");
            if (_logic != null) {
                _logic.setValue(win.getDictionary());
            }

            TemplateAssembler.write(response.getWriter(), template, logic);
        } catch (IOException e) {
            // Writer failures are wrapped so that both failure kinds reach the page through
            // writeErrorPage.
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
     * jrd_comp is always put, while jrd_w and jrd_h are added only when present; jrd_comp "ct1",
     * jrd_w "400" and no jrd_h give {"jrd_comp":"ct1","jrd_w":"400"}. A JSONException is rethrown
     * as a WRException for doAction's handler.
     */
    private JSONObject buildParams(ActionParameter Aparam) throws WRException {
        JSONObject params = new JSONObject();
        try {
            params.put("jrd_comp", Aparam.getParameter("jrd_comp"));
            if (Aparam.getParameter("jrd_w") != null) {
                params.put("jrd_w", Aparam.getParameter("jrd_w"));
            }
            if (Aparam.getParameter("jrd_h") != null) {
                params.put("jrd_h", Aparam.getParameter("jrd_h"));
            }
        } catch (JSONException e) {
            throw new WRException(196608, e);
        }
        return params;
    }

    /**
     * Runs the server-side EnterWizardAction for the component and returns its ComponentDef, or
     * null when the result is not OK. A runtime failure from the call is rethrown as a
     * WRException, which doAction turns into an error page; as the method declares no throws,
     * WRException is unchecked.
     */
    private ComponentDef fetchComponentDef(String jrd_comp) {
        ComponentDef def = null;
        ActionParameterImpl param = new ActionParameterImpl("EnterWizardAction");
        param.setParameter("jrd_comp", jrd_comp);
        ActionResult result;
        try {
            result = WRS.doAction(tid, channel_id, param);
        } catch (RuntimeException e) {
            throw new WRException(131074, e);
        }
        if (result.isOK()) {
            def = (ComponentDef) result.getResultObject();
        }
        return def;
    }
}
