/*
 * Renders the table detail properties page for one component. It builds a TableFooterProperties
 * dialog from the window and channel ids, the locale of the window's user and the jrd_comp
 * component name. It fills the optional title and help nodes using the TableDetailProperties class
 * name as the lookup key, then writes the template as UTF-8 HTML. It returns 0 on success, or the
 * error page's result after an I/O error or a WRException.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.TableFooterProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenTableDetailPropertiesAction extends WRPTCAbstractAction {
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
        // The locale is taken from the window that the window manager holds for windowID, not from
        // this.win, which supplies the NLS provider below.
        Locale locale = this.getWindowManager().getWindow(windowID).getUserInfo().getLocale();
        response.setContentType("text/html; charset=utf-8");

        try {
            // The dialog object is TableFooterProperties, but the title and help lookups below use
            // the TableDetailProperties name as a string literal rather than this class.
            TableFooterProperties properties = new TableFooterProperties(locale, windowID, channelID, null, compName);
            Templates template = properties.getTemplate();
            ViewLogic viewLogic = properties.getViewLogic();
            ViewLogic child = viewLogic.getViewLogic("title");
            if (child != null) {
                child.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.dialog.TableDetailProperties", this.win.getNLSProvider()));
            }

            child = viewLogic.getViewLogic("help");
            if (child != null) {
                // For example, a prefix of "/app/" and a help path of "/detail.htm" give
                // "/app/help/detail.htm".
                child.setValue(this.Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath("com.mirevo.web.modules.webreport.client.ui.dialog.TableDetailProperties"));
            }

            TemplateAssembler.write(response.getWriter(), template, viewLogic);
            return result;
        } catch (IOException e) {
            // An I/O failure from getWriter or the write is wrapped in a WRException with code
            // 131073, then logged and turned into an error page.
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
