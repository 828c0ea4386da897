/*
 * Renders the table cell properties dialog for one component. It reads the window and channel ids,
 * the jrd_comp name and the locale of the window's user, and builds TableCellProperties from them.
 * It then sets the optional title and help nodes and writes the template as UTF-8 HTML. It returns
 * 0 after a successful write; after an I/O error or a WRException it returns the error page's
 * result.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.TableCellProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenTableCellPropertiesAction extends WRPTCAbstractAction {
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
        // The locale comes from the window that the window manager finds for windowID. The title
        // uses this.win's NLS provider.
        Locale locale = this.getWindowManager().getWindow(windowID).getUserInfo().getLocale();
        response.setContentType("text/html; charset=utf-8");

        try {
            // The dialog is not refreshed. Its template and view logic are used as they come from
            // the constructor, which is given a null fourth argument.
            TableCellProperties properties = new TableCellProperties(locale, windowID, channelID, null, compName);
            Templates template = properties.getTemplate();
            ViewLogic viewLogic = properties.getViewLogic();
            ViewLogic child = viewLogic.getViewLogic("title");
            if (child != null) {
                child.setValue(WRPTClientContext.getPageTitle(TableCellProperties.class.getName(), this.win.getNLSProvider()));
            }

            child = viewLogic.getViewLogic("help");
            if (child != null) {
                // For example, a prefix of "/app/" and a help path of "/cell.htm" give
                // "/app/help/cell.htm".
                child.setValue(this.Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(TableCellProperties.class.getName()));
            }

            TemplateAssembler.write(response.getWriter(), template, viewLogic);
            return result;
        } catch (IOException e) {
            // An IOException from the writer is wrapped in a WRException with code 131073, then
            // logged and shown as an error page.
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
