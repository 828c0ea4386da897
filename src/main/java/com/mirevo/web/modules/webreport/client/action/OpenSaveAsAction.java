/*
 * Renders the save-as dialog page. After the action environment passes its check, it builds and
 * refreshes a SaveAsDialog and takes the dialog's template and view logic. It then fills whichever
 * named nodes the view logic contains with the page title, the terminal and channel ids, the
 * user's publish and admin flags, a resource tree and the dictionary. Finally it writes the
 * assembled template as UTF-8 HTML. A failure in the check, the dialog, the tree lookup or the
 * write ends in an error page, and doAction returns 0 only when the write succeeds.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.SaveAsDialog;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenSaveAsAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest request, ServletResponse response) {
        try {
            // If this check throws, the error page is written and nothing else runs, so no dialog
            // is built.
            this.checkActionEnv(request);
        } catch (WRException e) {
            return this.writeErrorPage(response, e);
        }

        response.setContentType("text/html; charset=utf-8");

        try {
            SaveAsDialog dialog = new SaveAsDialog(new WRPTCActionEnvImpl(this.win, this.Aparam));
            dialog.refresh();
            Templates template = dialog.getTemplate();
            ViewLogic viewLogic = dialog.getViewLogic();
            UserInfo userInfo = this.win.getUserInfo();
            // Each node is looked up by name and set only when it exists, so a template without a
            // given node skips that value instead of failing.
            ViewLogic titleLogic = viewLogic.getViewLogic("title");
            if (titleLogic != null) {
                // The title is looked up by the SaveAsDialog class name written out as a string
                // literal, resolved through the window's NLS provider.
                titleLogic.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.SaveAsDialog", this.win.getNLSProvider()));
            }

            ViewLogic child = viewLogic.getViewLogic("terminal");
            if (child != null) {
                child.setValue(this.tid);
            }

            child = viewLogic.getViewLogic("channel");
            if (child != null) {
                child.setValue(this.channel_id);
            }

            child = viewLogic.getViewLogic("PublishPrivilege");
            if (child != null) {
                // Both user flags go into the view as the strings "true" or "false", through
                // Boolean.toString.
                child.setValue(Boolean.toString(userInfo.hasPublishPrivilege()));
            }

            child = viewLogic.getViewLogic("isAdmin");
            if (child != null) {
                child.setValue(Boolean.toString(userInfo.isAdmin()));
            }

            child = viewLogic.getViewLogic("tree");
            if (child != null) {
                // The tree is rooted at the file path derived from the open report's catalog name
                // and is fetched for this.user's ID, while the flags above come from this.win's
                // user info. Its string form becomes the node value.
                String filePath = FileUtil.getFilePath(this.win.getReport().getReportInfo().getCatalogName());
                child.setValue(this.getResourceTree(this.user.getUserID(), filePath).toString());
            }

            child = viewLogic.getViewLogic("NLSDict");
            if (child != null) {
                child.setValue(this.win.getDictionary());
            }

            TemplateAssembler.write(response.getWriter(), template, viewLogic);
            return 0;
        } catch (IOException e) {
            // An I/O failure while getting the writer or writing the template is wrapped in a
            // WRException with code 131073, so it is logged and shown the same way as the other
            // errors.
            WRException wrException = new WRException(131073, e);
            Logger.logE(wrException);
            return this.writeErrorPage(response, wrException);
        } catch (WRException e) {
            Logger.logE(e);
            return this.writeErrorPage(response, e);
        }
    }

    /**
     * Asks the service for the server resource tree under filePath and returns its root node. A
     * failed Result is rethrown as its own WRException, which doAction logs and turns into an
     * error page.
     */
    private JNode getResourceTree(String userID, String filePath) throws WRException {
        Result result = WRS.getServerResourceTree(userID, filePath, "wls", false, 7);
        if (!result.isOK()) {
            throw result.getException();
        } else {
            return (JNode)result.getResultObject();
        }
    }
}
