/*
 * Renders the summary properties dialog for one component. It takes the window and channel ids,
 * the jrd_comp name and the locale of the window's user, and builds SummaryProperties from them.
 * It sets the title and help nodes when they exist and writes the template as UTF-8 HTML. The
 * return value is 0 after a successful write, or the error page's result after an I/O error or a
 * WRException.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.SummaryProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenSummaryPropertiesAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return this.writeErrorPage(response, e);
        }

        int result = 0;
        ID windowID = this.getWindowID();
        ID channelID = this.getChannelID();
        String compName = (String)this.reqParams.get("jrd_comp");
        // The locale is taken from the window that the window manager holds for windowID. Title
        // text is resolved through this.win's NLS provider.
        Locale locale = this.getWindowManager().getWindow(windowID).getUserInfo().getLocale();
        response.setContentType("text/html; charset=utf-8");

        try {
            // No refresh call is made. The template and view logic are read straight from the
            // newly built dialog, and a null fourth argument is passed to it.
            SummaryProperties properties = new SummaryProperties(locale, windowID, channelID, null, compName);
            Templates template = properties.getTemplate();
            ViewLogic viewLogic = properties.getViewLogic();
            ViewLogic child = viewLogic.getViewLogic("title");
            if (child != null) {
                child.setValue(WRPTClientContext.getPageTitle(SummaryProperties.class.getName(), this.win.getNLSProvider()));
            }

            child = viewLogic.getViewLogic("help");
            if (child != null) {
                // For example, a prefix of "/app/" and a help path of "/sum.htm" give
                // "/app/help/sum.htm".
                child.setValue(this.Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(SummaryProperties.class.getName()));
            }

            TemplateAssembler.write(response.getWriter(), template, viewLogic);
            return result;
        } catch (IOException e) {
            // An IOException from getWriter or from the write is wrapped in a WRException with
            // code 131073, then logged and turned into an error page.
            WRException wrException = new WRException(131073, e);
            Logger.logE(wrException);
            result = this.writeErrorPage(response, wrException);
        } catch (WRException e) {
            Logger.logE(e);
            result = this.writeErrorPage(response, e);
        }

        return result;
    }
}
