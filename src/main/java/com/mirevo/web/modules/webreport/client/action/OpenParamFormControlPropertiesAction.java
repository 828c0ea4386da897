/*
 * Serves the properties dialog for one parameter-form control as an HTML page. Once the inherited
 * environment check passes, it reads the inherited win, Aparam, tid and channel_id fields. It
 * builds a ParamFormControlProperties dialog for the control named by jrd_comp and pushes title,
 * help link, terminal, channel and dictionary values into whichever view-logic slots the template
 * defines. It then renders the template straight into the response. IOException and WRException
 * failures are logged and answered with an error page instead of the dialog.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.ParamFormControlProperties;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Opens the parameter form control's properties dialog.
 */
public class OpenParamFormControlPropertiesAction extends WRPTCAbstractAction {

    /**
     * Implementation of the <code>doAction</code>.
     */
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            // Must run first because everything below reads the inherited window and parameter
            // fields. A failure here returns the error page without logging and before any content
            // type is set in this method.
            checkActionEnv(request);
        } catch(WRException wre) {
            return writeErrorPage(response, wre);
        }

        WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(win, Aparam);

        // Set before getWriter is called, because the servlet API ignores a charset set after the
        // writer is obtained, which would lose UTF-8 output.
        response.setContentType("text/html; charset=utf-8");

        try {
            String comp = (String) Aparam.getParameter("jrd_comp");
            // The locale comes from the window's user, and comp is the control id taken from the
            // action parameters.
            ParamFormControlProperties dialog = new ParamFormControlProperties(win.getUserInfo().getLocale(), tid, channel_id, null, comp, aenv);

            Templates templates = dialog.getTemplate();
            ViewLogic logic = dialog.getViewLogic();

            // Every slot is optional. A template that lacks title, help, terminal, channel,
            // NLSDict or dict returns null for it and is simply not given that value.
            ViewLogic titleLogic = logic.getViewLogic("title");
            if (titleLogic != null) {
                titleLogic.setValue(WRPTClientContext.getPageTitle(ParamFormControlProperties.class.getName(), win.getNLSProvider()));
            }
            ViewLogic helpLogic = logic.getViewLogic("help");
            if (helpLogic != null) {
                // The help URL is the servlet prefix plus "help" plus the class's help path. For
                // example, prefix "/wr/" with path "/param.html" gives "/wr/help/param.html".
                helpLogic.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(ParamFormControlProperties.class.getName()));
            }
            ViewLogic terminalLogic = logic.getViewLogic("terminal");
            if (terminalLogic != null) {
                terminalLogic.setValue(tid);
            }
            ViewLogic channelLogic = logic.getViewLogic("channel");
            if (channelLogic != null) {
                channelLogic.setValue(channel_id);
            }
            ViewLogic dictLogic = logic.getViewLogic("NLSDict");
            if(dictLogic != null) {
                dictLogic.setValue(win.getDictionary());
            }
            ViewLogic dict2Logic = logic.getViewLogic("dict");
            if(dict2Logic != null) {
                // The dict slot receives the client-context dictionary for the inherited locale as
                // a string, separate from the window dictionary placed in NLSDict.
                dict2Logic.setValue( ClientContext.getInstance().getDict(locale).toString() );
            }

            // Merges the template with the filled view logic and writes it directly to the
            // response. Both getWriter and the write can throw IOException.
            TemplateAssembler.write(response.getWriter(), templates, logic);
        } catch (IOException ioe) {
            // Wraps I/O failures in a WRException with a fixed code, so both failure kinds share
            // one log-and-error-page path.
            WRException wre = new WRException(131073, ioe);
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        } catch (WRException wre) {
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        }

        // Zero reports that the dialog page was written. Error paths return whatever
        // writeErrorPage returns.
        return 0;
    }
}
