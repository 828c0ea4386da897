/*
 * Renders the file selector page for the current report's catalog. The code reads the catalog's
 * resource definition from the report info, refreshes a FileSelector, and fills the title,
 * terminal, channel and catdef slots. It also fills a tree slot with a server resource tree
 * fetched through getResourceTree. Every failure after the environment check, including a non-OK
 * server result, is logged and sent to writeErrorPage.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.FileSelector;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenFileSelectorAction extends WRPTCAbstractAction {

    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorPage(response, e);
        }

        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

        response.setContentType("text/html; charset=utf-8");

        try {
            // The report info must be a ReportInfoImpl, because getCatalogResourceDef is only
            // reached through that cast. The definition is fetched before the dialog is built.
            ResourceDef catdef = ((ReportInfoImpl) win.getReport().getReportInfo()).getCatalogResourceDef();
            FileSelector fs = new FileSelector(env);
            fs.refresh();
            Templates t = fs.getTemplate();
            ViewLogic vl = fs.getViewLogic();
            // tree stays null unless the template has a tree slot.
            JNode tree = null;
            ViewLogic c = vl.getViewLogic("title");
            if (c != null)
                c.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.FileSelector", win.getNLSProvider()));
            c = vl.getViewLogic("terminal");
            if (c != null)
                c.setValue(tid);
            c = vl.getViewLogic("channel");
            if (c != null)
                c.setValue(channel_id);
            c = vl.getViewLogic("catdef");
            if (c != null)
                c.setValue(catdef.toString());
            c = vl.getViewLogic("tree");
            // The server tree is requested only when the template asks for it. The starting path
            // is the file path that FileUtil.getFilePath derives from the report's catalog name.
            if (c != null) {
                String initPath = FileUtil.getFilePath(win.getReport().getReportInfo().getCatalogName());
                tree = getResourceTree(user.getUserID(), initPath);
                c.setValue(tree.toString());
            }
            TemplateAssembler.write(response.getWriter(), t, vl);
        } catch (IOException ioe) {
            WRException e = new WRException(131073, ioe);
            Logger.logE(e);
            return writeErrorPage(response, e);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorPage(response, e);
        }
        return 0;
    }

    /**
     * Asks WRS for the resource tree of this user, starting at initPath, with the fixed arguments
     * "wls", false and 3. A non-OK Result rethrows its own exception, which doAction logs before
     * writing the error page. An OK result's object is cast to JNode.
     */
    private JNode getResourceTree(String userid, String initPath) throws WRException {
        Result r = WRS.getServerResourceTree(userid, initPath, "wls", false, 3);
        if (!r.isOK())
            throw r.getException();
        return (JNode) r.getResultObject();
    }
}
