/*
 * Reopens a format wizard for an existing chart, crosstab or table component. WRS.doAction returns
 * the component definition, which is renamed from jrd_comp. The wizard matching jrd_comp_type is
 * then refreshed, and its template slots are filled with the title, terminal id, channel id,
 * serialized definition and NLS dictionary before it is written as UTF-8 HTML. Every failure after
 * the environment check is logged and shown as an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ChartFormatWizard;
import com.mirevo.web.modules.webreport.client.ui.common.CrosstabFormatWizard;
import com.mirevo.web.modules.webreport.client.ui.common.TableFormatWizard;
import com.mirevo.web.modules.webreport.client.ui.wizard.WrptWizard4ReEnter;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class EnterWizardAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest req, ServletResponse resp) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorPage(resp, e);
        }

        // A failed service result returns its own exception as the error page, before any content
        // type is set.
        ActionResult re = WRS.doAction(tid, channel_id, Aparam);

        if (!re.isOK()) {
            WRException ex = re.getException();
            Logger.logE(ex);
            return writeErrorPage(resp, ex);
        }

        ComponentDef def = (ComponentDef) re.getResultObject();
        String name = (String) Aparam.getParameter("jrd_comp");
        // The instance name comes from the request, so the definition written into compDef below
        // carries the name the client used.
        def.setInstName(name);

        resp.setContentType("text/html; charset=utf-8");

        try {
            // createWizard throws for any type other than Chart, Crosstab or Table, compared
            // case-insensitively. That is why the title branch below only ever sees those three,
            // and its final else means Table.
            WrptWizard4ReEnter wizard = createWizard(new WRPTCActionEnvImpl(win, Aparam),(String)Aparam.getParameter("jrd_comp_type"));
            wizard.refresh();
            Templates template = wizard.getTemplate();
            ViewLogic viewLogic = wizard.getViewLogic();
            ViewLogic title = viewLogic.getViewLogic("title");
            if( title != null ){
                String compType = (String)Aparam.getParameter("jrd_comp_type");
                if(compType.equalsIgnoreCase("Chart"))
                    title.setValue(WRPTClientContext.getPageTitle(ChartFormatWizard.class.getName(), win.getNLSProvider()));
                else if(compType.equalsIgnoreCase("Crosstab"))
                    title.setValue(WRPTClientContext.getPageTitle(CrosstabFormatWizard.class.getName(), win.getNLSProvider()));
                else
                    title.setValue(WRPTClientContext.getPageTitle(TableFormatWizard.class.getName(), win.getNLSProvider()));
            }
            // Each slot is optional: a template without terminal, channel, compDef or NLSDict
            // simply skips that value.
            ViewLogic terminal = viewLogic.getViewLogic("terminal");
            if( terminal != null ){
                terminal.setValue(tid);
            }
            ViewLogic channel = viewLogic.getViewLogic("channel");
            if( channel != null ){
                channel.setValue(channel_id);
            }
            ViewLogic compDef = viewLogic.getViewLogic("compDef");
            if( compDef != null ){
                compDef.setValue(def.toString());
            }
            ViewLogic NLSDict = viewLogic.getViewLogic("NLSDict");
            if( NLSDict != null ){
                NLSDict.setValue(win.getDictionary());
            }
            TemplateAssembler.write(resp.getWriter(), template, viewLogic);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(resp, e);
        } catch (IOException e) {
            WRException ex = new WRException(65537, e);
            Logger.logE(ex);
            return writeErrorPage(resp, ex);
        } catch (Exception e) {
            WRException ex = new WRException(16711681, e);
            Logger.logE(ex);
            return writeErrorPage(resp, ex);
        }
        return 0;
    }

    /**
     * Types are matched case-insensitively, so "chart" and "CHART" both give a ChartFormatWizard.
     * A null or unknown type throws code 524301 carrying the type string.
     */
    private WrptWizard4ReEnter createWizard(WRPTCActionEnv env, String compType) throws WRException {
        WrptWizard4ReEnter wizard = null;
        if ("Chart".equalsIgnoreCase(compType))
            wizard = new ChartFormatWizard(env);
        else if ("Crosstab".equalsIgnoreCase(compType))
            wizard = new CrosstabFormatWizard(env);
        else if ("Table".equalsIgnoreCase(compType))
            wizard = new TableFormatWizard(env);
        else {
            throw new WRException(524301, compType);
        }
        return wizard;
    }
}
