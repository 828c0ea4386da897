/*
 * Renders the real media properties dialog as an HTML page for the component named by jrd_comp.
 * Rather than using the inherited tid, channel_id and locale, it resolves the window id and
 * channel id through getters. It takes the locale from the user of the window that the window
 * manager holds under that id. It then builds the dialog, fills the optional title and help-link
 * slots and writes the template to the response. Rendering failures are logged and become an error
 * page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.RealMediaProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * An action to open real media properties dialog.
 */
public final class OpenRealMediaPropertiesAction extends WRPTCAbstractAction {
    /**
     * Implementation of the <code>doAction</code>.
     *
     * @param      request  A <code>ServletRequest</code>.
     * @param      response A <code>ServletResponse</code>.
     * @return     The result of executing the handler.
     */
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            // Must pass before any other step. A failure returns the error page without logging.
            checkActionEnv(request);
        } catch(WRException wre) {
            return writeErrorPage(response, wre);
        }

        // The ids come from the inherited getters, and the locale is read from the user of the
        // window registered under wid.
        ID wid = getWindowID();
        ID cid = getChannelID();
        // The component id is taken from the raw request parameter map, not from the action
        // parameters.
        String comp = (String) reqParams.get("jrd_comp");
        Locale locale = getWindowManager().getWindow(wid).getUserInfo().getLocale();

        // set reply content type
        response.setContentType("text/html; charset=utf-8");

        try {
            // construct the real media properties dialog
            RealMediaProperties dialog = new RealMediaProperties(locale, wid, cid, null, comp);

            // Unlike the other dialogs built here, this one is given no action environment and is
            // not refreshed before its template is read.
            Templates templates = dialog.getTemplate();
            ViewLogic logic = dialog.getViewLogic();

            // Only title and help are filled, each only if the template declares it. No terminal,
            // channel or dictionary slot is set.
            ViewLogic titleLogic = logic.getViewLogic("title");
            if (titleLogic != null)
                titleLogic.setValue(WRPTClientContext.getPageTitle(RealMediaProperties.class.getName(), win.getNLSProvider()));
            ViewLogic helpLogic = logic.getViewLogic("help");
            if (helpLogic != null) {
                // Produces servlet prefix plus "help" plus the class's help path. For example,
                // "/wr/" and "/media.html" give "/wr/help/media.html".
                helpLogic.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(RealMediaProperties.class.getName()));
            }

            // write the reply
            TemplateAssembler.write(response.getWriter(), templates, logic);
        } catch (IOException ioe) {
            // IOException is wrapped with a fixed code so it shares the WRException
            // log-and-error-page path.
            WRException wre = new WRException(131073, ioe);
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        } catch (WRException wre) {
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        }

        // Zero signals that the dialog was written.
        return 0;
    }
}
