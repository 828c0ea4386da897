/*
 * Renders the crosstab properties dialog as HTML for the component named in jrd_comp. doAction
 * checks the action environment, resolves the report window for the current window ID, and builds
 * CrosstabProperties in that window user's locale. It then fills the title and help slots and
 * writes the template. Failures are logged and answered with an error page whose value is
 * returned; success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.CrosstabProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenCrosstabPropertiesAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }

        int ret = 0;
        ID wid = getWindowID();
        ID cid = getChannelID();

        // Read from the raw request parameters; it may be null and is handed to the dialog
        // unchanged.
        String comp = (String) reqParams.get("jrd_comp");
        response.setContentType("text/html; charset=utf-8");

        ReportWindow window = getWindowManager().getWindow(wid);
        // Without a window there is no user locale or NLS provider, so the action stops here with
        // an error page.
        if (null == window) {
            WRException e = new WRException(524291);
            Logger.logE(e);
            return writeErrorPage(response, e);
        }
        Locale locale = window.getUserInfo().getLocale();

        Templates template = null;
        try {

            CrosstabProperties ctp = new CrosstabProperties(locale, wid, cid, null, comp);
            template = ctp.getTemplate();
            ViewLogic viewLogic = ctp.getViewLogic();

            ViewLogic _logic = viewLogic.getViewLogic("title");
            if (_logic != null) {
                _logic.setValue(WRPTClientContext.getPageTitle(CrosstabProperties.class.getName(), window.getNLSProvider()));
            }

            _logic = viewLogic.getViewLogic("help");
            if (_logic != null) {
                // The help link is the servlet prefix, then "help", then the class's help path;
                // prefix "/rpt/" and path "/ct.html" give "/rpt/help/ct.html".
                _logic.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath((CrosstabProperties.class.getName())));
            }

            TemplateAssembler.write(response.getWriter(), template, viewLogic);

        } catch (IOException ioe) {
            WRException e = new WRException(131073, ioe);
            Logger.logE(e);
            ret = writeErrorPage(response, e);
        } catch (WRException e) {
            Logger.logE(e);
            ret = writeErrorPage(response, e);
        }
        return ret;
    }
}
