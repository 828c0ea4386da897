/*
 * Renders the component picker dialog for a list of components passed as JSON in jrd_objdef. The
 * list is parsed first, so a malformed definition produces an error page before any content type
 * is set or dialog is built. The parsed list is then serialized back into the compsList slot
 * alongside the title, terminal and channel. Success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.CompListDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.ui.common.ComponentPickerDialog;
import org.json.JSONException;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenCompPickerAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest request, ServletResponse response) {

		try {
			checkActionEnv(request);
        } catch (WRException e) {
			return writeErrorPage(response, e);
        }

		WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(win, Aparam);
        String jsnObjDefs = (String) Aparam.getParameter("jrd_objdef");
        CompListDef compListDef = null;
		try {
            // Parse errors are wrapped in a WRException and logged here, separately from the
            // dialog's own failures below.
            compListDef = CompListDef.parse(jsnObjDefs);
        } catch (JSONException e) {
            WRException e2 = new WRException(196610, e);
            Logger.logE(e2);
            return writeErrorPage(response, e2);
        }
		response.setContentType("text/html; charset=utf-8");
        try {
            ComponentPickerDialog dialog = new ComponentPickerDialog(aenv);
            dialog.refresh();
            Templates template = dialog.getTemplate();
            ViewLogic vlogic = dialog.getViewLogic();
			String title = null;

            // set title
            ViewLogic viewLogic = vlogic.getViewLogic("title");
			if (viewLogic != null) {
				// The title comes from the dialog itself rather than from the page title lookup,
				// and it is fetched only when the template has a title slot.
				title = dialog.getTitle();
				viewLogic.setValue(title);
			}
			// set terminal id
			viewLogic = vlogic.getViewLogic("terminal");
			if (viewLogic != null) {
				viewLogic.setValue(tid);
			}
			// set channel id
			viewLogic = vlogic.getViewLogic("channel");
			if (viewLogic != null) {
				viewLogic.setValue(channel_id);
			}
			// set component ids
			viewLogic = vlogic.getViewLogic("compsList");
			if (viewLogic != null) {
				// This slot receives the parsed list serialized again, not the raw request string.
				viewLogic.setValue(compListDef.toString());
			}
            TemplateAssembler.write(response.getWriter(), template, vlogic);
        } catch (IOException e) {
			WRException e2 = new WRException(131073, e);
            Logger.logE(e2);
            return writeErrorPage(response, e2);
        } catch (WRException e) {
			Logger.logE(e);
			return writeErrorPage(response, e);
        }
		return 0;
    }
}
