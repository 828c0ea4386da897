/*
 * Renders the save-document-tag dialog. After the environment check it builds a new
 * ActionParameter from the raw request parameters and refreshes a SaveDocTag created with it. It
 * then sets the terminal, channel, title and help values in the view logic and writes the template
 * as UTF-8 HTML. It returns 0 on success; if building or writing fails, it returns the error
 * page's result.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.SaveDocTag;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenSaveDocTagAction extends WRPTCAbstractAction {
    public OpenSaveDocTagAction() {
    }

    public int doAction(ServletRequest request, ServletResponse response) {
        int result = 0;

        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return this.writeErrorPage(response, e);
        }

        // This action does not pass Aparam on. It rebuilds its parameters from reqParams, and the
        // same object later supplies the servlet prefix for the help link.
        ActionParameter parameter = this.prepareActionParameter(this.reqParams);
        response.setContentType("text/html; charset=utf-8");

        try {
            SaveDocTag tag = new SaveDocTag(new WRPTCActionEnvImpl(this.win, parameter));
            tag.refresh();
            Templates template = tag.getTemplate();
            ViewLogic viewLogic = tag.getViewLogic();
            // The terminal and channel nodes are dereferenced without a null check, so the
            // template must define both of them. The title and help nodes below are optional.
            viewLogic.getViewLogic("terminal").setValue(this.tid);
            viewLogic.getViewLogic("channel").setValue(this.channel_id);
            ViewLogic child = viewLogic.getViewLogic("title");
            if (child != null) {
                child.setValue(WRPTClientContext.getPageTitle(SaveDocTag.class.getName(), this.win.getNLSProvider()));
            }

            child = viewLogic.getViewLogic("help");
            if (child != null) {
                // The help value is the prefix, then "help", then the class's help path. For
                // example, a prefix of "/app/" and a help path of "/dlg.htm" give
                // "/app/help/dlg.htm".
                child.setValue(parameter.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(SaveDocTag.class.getName()));
            }

            TemplateAssembler.write(response.getWriter(), template, viewLogic);
            return result;
        } catch (IOException e) {
            WRException wrException = new WRException(131073, e);
            Logger.logE(wrException);
            // On either failure, result takes the error page's return value, and the method
            // returns it after the catch blocks.
            result = this.writeErrorPage(response, wrException);
        } catch (WRException e) {
            Logger.logE(e);
            result = this.writeErrorPage(response, e);
        }

        return result;
    }
}
