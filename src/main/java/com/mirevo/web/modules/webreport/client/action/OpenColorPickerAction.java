/*
 * Renders the color picker dialog page. After the action environment check, the picker is built
 * from a fresh action environment and refreshed. Its view logic then receives the title, terminal,
 * channel, the previously chosen color and the NLS dictionary, and the template is written as
 * UTF-8 HTML. Failures are logged and shown as an error page, and success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ColorPicker;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenColorPickerAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest request, ServletResponse response) {

		try {
			checkActionEnv(request);
        } catch (WRException e) {
			return writeErrorPage(response, e);
        }

        WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(win, Aparam);
        // The content type must be set before response.getWriter() below for the UTF-8 charset to
        // apply to the written page.
        response.setContentType("text/html; charset=utf-8");

        try {
            ColorPicker dialog = new ColorPicker(aenv);
            dialog.refresh();
            Templates template = dialog.getTemplate();
            ViewLogic vlogic = dialog.getViewLogic();
            // set title
            ViewLogic viewLogic = vlogic.getViewLogic("title");
            if (viewLogic != null) {
				String title = WRPTClientContext.getPageTitle(ColorPicker.class.getName(),
                        win.getNLSProvider());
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
			// set color
            String colorPrev = (String) Aparam.getParameter("jrd_color");
            if (colorPrev != null) {
                viewLogic = vlogic.getViewLogic("color");
                if (viewLogic != null) {
                    viewLogic.setValue(colorPrev);
                }
            }
            // set NLS dictionary
            viewLogic = vlogic.getViewLogic("NLSDict");
            if (viewLogic != null) {
                viewLogic.setValue(win.getDictionary());
            }
            // Slots that were missing from the template were skipped above, so assembly uses
            // whatever subset the template defines.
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
