/*
 * Renders the split-cell dialog. It first asks the web report service for the supported report
 * styles and stores them on the window. It then builds and refreshes SplitCellProperties and fills
 * in the terminal, channel, component name and the optional title and help. Finally it writes the
 * template as UTF-8 HTML. If the styles lookup fails, its exception is logged and shown as an
 * error page and no dialog is built. The method returns 0 after a successful write and otherwise
 * returns the error page's result.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.SplitCellProperties;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenSplitCellAction extends WRPTCAbstractAction {
    public OpenSplitCellAction() {
    }

    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return this.writeErrorPage(response, e);
        }

        int result = 0;
        response.setContentType("text/html; charset=utf-8");

        try {
            // The styles are fetched first because they decide whether the dialog is rendered at
            // all.
            Result stylesResult = this.getWebReportService().getSupportedReportStyles();
            if (!stylesResult.isOK()) {
                WRException exception = stylesResult.getException();
                Logger.logE(exception);
                // A failed lookup does not throw here. result keeps the error page's return value,
                // and the method returns it after the if/else.
                result = this.writeErrorPage(response, exception);
            } else {
                Collection styles = (Collection)stylesResult.getResultObject();
                // The styles are put on the window under the ID parsed from "styles" before
                // SplitCellProperties is constructed and refreshed with an env that wraps the same
                // window.
                this.win.putObject(Tools.parseID("styles"), styles);
                SplitCellProperties properties = new SplitCellProperties(new WRPTCActionEnvImpl(this.win, this.Aparam));
                properties.refresh();
                Templates template = properties.getTemplate();
                ViewLogic viewLogic = properties.getViewLogic();
                // The terminal and channel nodes are dereferenced without a null check, so the
                // template must contain both. Title and help are optional.
                viewLogic.getViewLogic("terminal").setValue(this.tid);
                viewLogic.getViewLogic("channel").setValue(this.channel_id);
                // The component name goes into the view's context values rather than into a named
                // child node.
                viewLogic.putContextValue("compName", this.Aparam.getParameter("jrd_comp"));
                ViewLogic child = viewLogic.getViewLogic("title");
                if (child != null) {
                    child.setValue(WRPTClientContext.getPageTitle(SplitCellProperties.class.getName(), this.win.getNLSProvider()));
                }

                child = viewLogic.getViewLogic("help");
                if (child != null) {
                    // For example, a prefix of "/app/" and a help path of "/split.htm" give
                    // "/app/help/split.htm".
                    child.setValue(this.Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(SplitCellProperties.class.getName()));
                }

                TemplateAssembler.write(response.getWriter(), template, viewLogic);
            }

            return result;
        } catch (IOException e) {
            // An I/O failure while writing is wrapped in a WRException with code 131073, so it is
            // logged and shown like the other errors.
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
