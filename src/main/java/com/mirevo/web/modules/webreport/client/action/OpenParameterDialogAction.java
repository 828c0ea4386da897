/*
 * Renders the report parameter dialog as an HTML page. After the inherited environment check, it
 * builds a ParameterDialog from an action environment that wraps the current window and action
 * parameters, then refreshes it. It fills the optional title, terminal, channel and both
 * dictionary slots of the view logic and streams the template to the response. WRException and
 * IOException failures are logged and answered with an error page. The private createParams helper
 * fetches the parameters for the current terminal and channel from the report service and bundles
 * them with the user's country and language.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ParameterDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * An action to generate a <code>com.mirevo.web.modules.webreport.client.ui.common.ParameterDialog</code>.
 */
public class OpenParameterDialogAction extends WRPTCAbstractAction {

    /**
     * Implementation of the <code>doAction</code>. This method generates a dialog
     * and returns it back to a client as a response.
     *
     * @param request A <code>ServletRequest</code>.
     * @param response A <code>ServletResponse</code>.
     * @return     The result of performing an operation.
     * @see        com.mirevo.web.modules.webreport.client.ui.common.ParameterDialog
     */
    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            // Must precede everything else, since the window, action parameters, tid and
            // channel_id read below are inherited fields. A failure returns the error page
            // directly, without logging.
            checkActionEnv(request);
        } catch(WRException wre) {
            return writeErrorPage(response, wre);
        }

        // One environment object carries both the window and the action parameters into the
        // dialog.
        WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(win, Aparam);

        // Has to be set before getWriter, or the UTF-8 charset would be ignored by the servlet
        // container.
        response.setContentType("text/html; charset=utf-8");

        try {
            ParameterDialog dialog = new ParameterDialog(aenv);
            // The dialog is refreshed before its template and view logic are taken, so the values
            // written below are set on the refreshed state.
            dialog.refresh();

            Templates templates = dialog.getTemplate();
            ViewLogic logic = dialog.getViewLogic();

            // A slot the template does not declare comes back null and is skipped, so templates
            // may omit any of these five slots.
            ViewLogic titleLogic = logic.getViewLogic("title");
            if (titleLogic != null) {
                titleLogic.setValue(WRPTClientContext.getPageTitle(ParameterDialog.class.getName(), win.getNLSProvider()));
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
                // This dictionary is the client-context one for the inherited locale, rendered as
                // a string, unlike the window dictionary in NLSDict.
                dict2Logic.setValue( ClientContext.getInstance().getDict(locale).toString() );
            }

            // Writes the assembled page straight into the response writer.
            TemplateAssembler.write(response.getWriter(), templates, logic);
        } catch (IOException ioe) {
            // I/O errors are wrapped with a fixed code so they follow the same log-and-error-page
            // path as WRException.
            WRException wre = new WRException(131073, ioe);
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        } catch (WRException wre) {
            Logger.logE(wre);
            return writeErrorPage(response, wre);
        }

        // Zero signals success. Error paths return the value from writeErrorPage.
        return 0;
    }

    /**
     * Builds a result object named params holding the parameter collection for the inherited
     * terminal and channel, with country and language entries taken from the inherited user. A
     * lookup that is not OK throws the service's own exception, so no partial object is returned.
     */
    private ResultObjectImpl createParams() throws WRException {
        Result result = WRS.getParameters(tid, channel_id, null);
        if (!result.isOK()) {
            throw result.getException();
        }
        // The cast assumes a successful lookup returns a JCollection. Any other type raises
        // ClassCastException.
        JCollection parameter = (JCollection) result.getResultObject();
        ResultObjectImpl data = new ResultObjectImpl("params", parameter);
        data.put("country", user.getCountry());
        data.put("language", user.getLanguage());

        return data;
    }
}
