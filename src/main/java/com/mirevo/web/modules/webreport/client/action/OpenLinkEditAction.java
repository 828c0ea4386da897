/*
 * Renders the link editor dialog as an HTML page for the component named by "jrd_comp". doAction
 * fills the title, help2, terminal and channel slots. It then fills "linkDef" with the string form
 * of the link definition from the web report service, and fills "linkAnchor" only when
 * "jrd_objdef" is present. Both helpers turn the service Result into a string, return an empty
 * string when the result object is null, and throw the Result's exception on failure. doAction
 * logs that exception and writes it as an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.LinkToEditorDialog;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenLinkEditAction extends WRPTCAbstractAction {

	@Override
	public int doAction(ServletRequest req, ServletResponse resp) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorPage(resp, e);
		}

		String comp = (String) Aparam.getParameter("jrd_comp");
		String objDef = (String) Aparam.getParameter("jrd_objdef");
		String strAxis = (String) Aparam.getParameter("jrd_axis");
		// Any failure to parse "jrd_axis" leaves the axis at -1. A missing value makes
		// parseInt(null) throw, so it also gives -1. For example, "1" gives 1 and "abc" gives -1.
		int axis = -1;
		try {
			axis = Integer.parseInt(strAxis);
		} catch (Exception ignore) {}
		WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

		resp.setContentType("text/html; charset=utf-8");
		try {
			LinkToEditorDialog editor = new LinkToEditorDialog(env);
			editor.refresh();

			Templates t = editor.getTemplate();
			ViewLogic vl = editor.getViewLogic();

			ViewLogic vlTitle = vl.getViewLogic("title");
			if (vlTitle != null) {
				vlTitle.setValue(WRPTClientContext.getPageTitle(LinkToEditorDialog.class.getName(), win.getNLSProvider()));
			}
			ViewLogic vlHelp = vl.getViewLogic("help2");
			if (vlHelp != null) {
				// The help path key is the dialog class name with "_Edit" appended, so this page
				// has its own help entry.
				vlHelp.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath(LinkToEditorDialog.class.getName() + "_Edit"));
			}

			ViewLogic vltid = vl.getViewLogic("terminal");
			if (vltid != null) {
				vltid.setValue(tid);
			}
			ViewLogic vlcid = vl.getViewLogic("channel");
			if (vlcid != null) {
				vlcid.setValue(channel_id);
			}
			ViewLogic vlLinkDef = vl.getViewLogic("linkDef");
			if (vlLinkDef != null) {
				// The axis goes to the service as the only element of the varargs array.
				String linkDefContent = getLinkDefJson(tid, channel_id, comp, axis);
				vlLinkDef.setValue(linkDefContent);
			}
			// The objDef value itself is not used here; its presence alone decides whether the
			// anchor definition is fetched.
			if (objDef != null) {
				ViewLogic vlLinkAnchor = vl.getViewLogic("linkAnchor");
				if (vlLinkAnchor != null) {
					String linkAnchorDefContent = getLinkAnchorJson(tid, channel_id, comp);
					vlLinkAnchor.setValue(linkAnchorDefContent);
				}
			}

			TemplateAssembler.write(resp.getWriter(), t, vl);
		} catch (IOException ex) {
			WRException e = new WRException(131073, ex);
			Logger.logE(e);
			return writeErrorPage(resp, e);
		} catch (WRException e) {
			Logger.logE(e);
			return writeErrorPage(resp, e);
		}
		return 0;
	}

	/**
	 * The int varargs is forwarded to getLinkDef unchanged. A failed Result is rethrown, and a
	 * successful Result with a null object yields an empty string rather than null.
	 */
	private String getLinkDefJson(ID tid, ID cid, String comp, int... axis) throws WRException {
		Result r = getWebReportService().getLinkDef(tid, cid, comp, axis);
		if (r.isOK()) {
			LinkDef linkDef = (LinkDef) r.getResultObject();
			return linkDef != null ? linkDef.toString() : "";
		} else {
			throw r.getException();
		}
	}

	/**
	 * Follows the same Result handling as getLinkDefJson, but for the anchor definition of the
	 * component.
	 */
	private String getLinkAnchorJson(ID tid, ID cid, String comp) throws WRException {
		Result r = getWebReportService().getLinkAnchorDef(tid, cid, comp);
		if (r.isOK()) {
			LinkAnchorDef linkAnchorDef = (LinkAnchorDef) r.getResultObject();
			return linkAnchorDef != null ? linkAnchorDef.toString() : "";
		} else {
			throw r.getException();
		}
	}
}
