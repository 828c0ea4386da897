/*
 * Renders the field properties dialog for the component named by jrd_comp. Unlike the sibling
 * actions, it builds FieldProperties directly from locale, tid, channel_id and the component, with
 * no action environment and no refresh call. It also fills a help link slot. It catches runtime
 * exceptions too, so every failure in this block ends on the error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.FieldProperties;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFieldPropertiesAction extends WRPTCAbstractAction {

    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }

        response.setContentType("text/html; charset=utf-8");

        // The component name comes from reqParams, not from Aparam.
        String comp = (String) reqParams.get("jrd_comp");

        try {
            FieldProperties fp = new FieldProperties(locale, tid, channel_id, null, comp, true);
            Templates t = fp.getTemplate();
            ViewLogic vl = fp.getViewLogic();
            ViewLogic c = vl.getViewLogic("title");
            if (c != null)
                c.setValue(WRPTClientContext.getPageTitle(FieldProperties.class.getName(), win.getNLSProvider()));
            c = vl.getViewLogic("help");
            if (c != null) {
                // The help URL is the servlet prefix, then "help", then the class's help path. For
                // example, "/app/" and "/field.html" give "/app/help/field.html".
                c.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(FieldProperties.class.getName()));
            }
            TemplateAssembler.write(response.getWriter(), t, vl);
        } catch (IOException ioe) {
            // This action wraps I/O failures with 65537, not the 131073 the other dialog actions
            // use.
            WRException e = new WRException(65537, ioe);
            Logger.logE(e);
            return writeErrorPage(response, e);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(response, e);
        } catch (RuntimeException rte) {
            // Unexpected runtime failures, for example inside the FieldProperties constructor, are
            // turned into a WRException with code 131074 so they still produce an error page.
            WRException e = new WRException(131074, rte);
            Logger.logE(e);
            return writeErrorPage(response, e);
        }
        return 0;
    }
}
