/*
 * Opens a drill-down report from a link definition passed as JSON in "jrd_objdef". doAction parses
 * that JSON into a SimpleLinkDef. For types 0 and 4 it runs the server action, registers a
 * ReportImpl for the returned channel, and makes that report current in the target window. Other
 * types are answered with a Message built from the link definition. Errors are written with
 * writeErrorMessage in the user's locale, not as HTML error pages.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.SimpleLinkDef;
import com.mirevo.web.beans.TargetDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.client.ReportImpl;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.ID;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * The action handler to open drill-down report.
 *
 */
public final class OpenLinkReportAction extends WRPTCAbstractAction {
	@Override
	public int doAction(ServletRequest req, ServletResponse resp) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorMessage(resp, e, locale);
		}

		String objDef = (String) Aparam.getParameter("jrd_objdef");
		// A missing "jrd_objdef" is reported with a WRException that names the parameter.
		if (objDef == null) {
			WRException e = new WRException(524293, "jrd_objdef");
			Logger.logE(e);
			return writeErrorMessage(resp, e, locale);
		}
		SimpleLinkDef sld = null;
		try {
			// Malformed JSON ends the request here, so sld is never null after this block.
			sld = SimpleLinkDef.parse(objDef);
		} catch (JSONException ex) {
			WRException e = new WRException(196610, ex);
			Logger.logE(e);
			return super.writeErrorMessage(resp, e, locale);
		}
		switch (sld.getType()) {
			case 0:
			case 4:
				ID newTid = sld.getTermialID(), ncid;
				ReportWindow rwin = win;
				// A link without a terminal ID opens a new window with a fresh request ID. The
				// window is bound to the user's HTTP session, and the new ID is written back into
				// the link definition.
				if (newTid == null) {
					newTid = getRequestID(req);
					rwin = WM.createWindow(getHttpSessionID(req), newTid, user);
					rwin.bindUserSession(WRPTClientContext.getHttpRptServer(req).getHttpUserSessionManager().getUserSession((HttpServletRequest)req));
					sld.setTerminalID(newTid);
				}

				// The raw JSON string is replaced with the parsed object, so the server action
				// receives the link definition, including a terminal ID assigned above.
				Aparam.setParameter("jrd_objdef", sld);

				ActionResult r;
				try {
					// The action runs against the current window and channel, even when the report
					// opens in a new window.
					r = WRS.doAction(tid, channel_id, Aparam);
					if (!r.isOK()) {
						WRException e = r.getException();
						Logger.logE(e);
						return writeErrorMessage(resp, e, locale);
					}
				} catch (RuntimeException ex) {
					WRException e = new WRException(131074, ex);
					Logger.logE(e);
					return super.writeErrorMessage(resp, e, locale);
				}
				// The result object is cast to TargetDef, and its channel ID keys the new
				// ReportImpl. That report is stored in rwin, which is the current window unless a
				// new one was created.
				ncid = ((TargetDef)r.getResultObject()).getChannelID();
				rwin.putObject(ncid, new ReportImpl(newTid, ncid));
				rwin.setCurrentReportAs(ncid);

				return super.writeResultMessage(resp, r, locale);
			// Any other link type does not run the server action; the parsed definition is sent
			// back inside a Message.
			default:
				return super.writeMessage(resp, new Message(sld, locale));
		}
	}
}
