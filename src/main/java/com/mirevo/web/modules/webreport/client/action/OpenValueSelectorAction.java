/*
 * Opens the value selector dialog as an HTML page. After the action environment check, a
 * ValueSelector is built on a WRPTCActionEnvImpl and refreshed, and the optional jrd_objdef
 * parameter is parsed into a ColumnValuesDef. The title, terminal and channel slots are filled,
 * plus the valueDef slot when a definition was parsed. Parse, I/O and dialog errors each end in a
 * logged error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ValueSelector;
import org.json.JSONException;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenValueSelectorAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest req, ServletResponse resp) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorPage(resp, e);
        }

        // When this is null nothing is parsed and the valueDef slot stays unset.
        String objDef = (String)Aparam.getParameter("jrd_objdef");
        ColumnValuesDef valueDef = null;

        WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(win, Aparam);
        resp.setContentType("text/html; charset=utf-8");
        try {
            ValueSelector dlg = new ValueSelector(aenv);
            dlg.refresh();

            Templates tmpl = dlg.getTemplate();
            ViewLogic v = dlg.getViewLogic();
            ViewLogic tmp;

            // Parsed after refresh but before any slot is set, so a malformed definition yields an
            // error page without writing the template.
            if(objDef != null)
            	valueDef = ColumnValuesDef.parse(objDef);

            if ((tmp = v.getViewLogic("title")) != null) {
                tmp.setValue(WRPTClientContext.getPageTitle(ValueSelector.class.getName(), win.getNLSProvider()));
            }
            if ((tmp = v.getViewLogic("terminal")) != null) {
                tmp.setValue(tid);
            }
            if ((tmp = v.getViewLogic("channel")) != null) {
                tmp.setValue(channel_id);
            }
            if ((tmp = v.getViewLogic("valueDef")) != null) {
            	// Without a parsed definition the slot is left as the template has it; otherwise
            	// it gets the definition's toString, not the raw parameter text.
            	if(valueDef != null)
            		tmp.setValue(valueDef.toString());
            }
            TemplateAssembler.write(resp.getWriter(), tmpl, v);
        } catch (IOException e) {
            WRException ex = new WRException(131073, e);
            Logger.logE(ex);
            return writeErrorPage(resp, ex);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(resp, e);
        } catch (JSONException e) {
        	// A JSONException from the parse is wrapped with code 196610 and handled like the
        	// other errors.
        	WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return writeErrorPage(resp, ex);
		}

        return 0;
    }
}
