/*
 * Renders the page for editing an additional value. The action environment is checked, then an
 * EditAdditionalValue is built from the window and action parameters and refreshed. Its optional
 * title slot is filled from the localized page title, and the template is written as UTF-8 HTML.
 * Environment, template and I/O failures all end in an error page; success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.wizard.EditAdditionalValue;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class EditAdditionalValueAction extends WRPTCAbstractAction {

    public int doAction(ServletRequest req, ServletResponse resp) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorPage(resp, e);
        }
        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

        // The content type is set before getWriter so the response writer uses UTF-8.
        resp.setContentType("text/html; charset=utf-8");

        try {
            EditAdditionalValue editAdditionalValue = new EditAdditionalValue(env);
            editAdditionalValue.refresh();
            Templates template = editAdditionalValue.getTemplate();
            ViewLogic viewLogic = editAdditionalValue.getViewLogic();
            ViewLogic title = viewLogic.getViewLogic("title");
            if( title != null ){
                title.setValue(WRPTClientContext.getPageTitle(EditAdditionalValue.class.getName(), win.getNLSProvider()));
            }
            TemplateAssembler.write(resp.getWriter(), template, viewLogic);
        } catch (IOException e) {
            // A failed write to the response maps to code 131073 before the error page is written.
            WRException ex = new WRException(131073, e);
            Logger.logE(ex);
            return writeErrorPage(resp, ex);
        }catch(WRException e) {
            Logger.logE(e);
            return writeErrorPage(resp, e);
        }
        return 0;
    }
}
