/*
 * Handles heartbeat requests for a report window. Instead of calling checkActionEnv, it fills the
 * window manager, locale, window id, channel id and user itself, so a missing window can be
 * reported as expired when the manager has recorded it that way. A heartbeat whose jrd_isnew is
 * not true refreshes the window and answers with an empty result. A new one renders an HTML
 * template filled with the window id, channel id and heartbeat interval.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.rmi.RemoteException;
import java.text.ParseException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class HeartbeatAction extends WRPTCAbstractAction {
	public HeartbeatAction() {
		super();
	}

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		// The content type is set first because the new-heartbeat path writes the template
		// straight to the response writer.
		res.setContentType("text/html; charset=utf-8");
		
		WM = getWindowManager();
		locale = req.getLocale();
		tid = getWindowID();
		channel_id = getChannelID();
		win = WM.getWindow(tid);
		if (win == null) {
			// When the manager has no expiry record for this id, a generic error carrying the
			// window id is used instead.
			Result expiredResult = WM.isExpiredId(tid);
			WRException e;
			if (expiredResult != null) {
				e = expiredResult.getException();
			} else {
				e = new WRException(524291, tid.toString());
			}
			return writeErrorMessage(res, e, locale);
		}
		user = win.getUserInfo();

		// The request locale is used only for the error reply above; once the window is found, the
		// user's locale and time zone replace it.
		locale = user.getLocale();
		timezone = user.getTimeZone();
		Aparam = prepareActionParameter(reqParams);
		String s_isnew = (String) Aparam.getParameter("jrd_isnew");
		boolean isnew = false;
		if (s_isnew != null) {
			// parseBoolean gives true only for "true" in any letter case, so a missing or other
			// value is treated as an existing heartbeat.
			isnew = Boolean.parseBoolean(s_isnew);
		}
		if (!isnew) { // existing HB
			try {
				win.refresh(); // touch
			} catch (RuntimeException e) {
				// If the refresh fails with a RemoteException cause, the window is closed, removed
				// and recorded as expired, so later heartbeats get the expiry error. Other
				// RuntimeExceptions are dropped and success is still returned.
				if (e.getCause() instanceof RemoteException) {
					win.close(true);
					WM.remove(tid);
					WM.putExpiredWindow(tid, new ResultImpl(new WRException(524307)));
				}
			}
			return super.writeResultMessage(res, new ResultImpl(), locale);
		}

		Templates templates = null;
		ViewLogic vl = null;
		try {
			templates = TemplateAssembler.load(WRPTClientContext.getTemplateURL(this.getClass().getName()));
			vl = TemplateAssembler.createViewLogic(templates);
			ViewLogic tvl = vl.getViewLogic("terminal");
			// Each named view slot is optional; a template without it simply skips that value.
			if (tvl != null) {
				tvl.setValue(tid);
			}
			ViewLogic cvl = vl.getViewLogic("channel");
			if (cvl != null) {
				cvl.setValue(channel_id);
			}
			ViewLogic ivl = vl.getViewLogic("interval");
			if (ivl != null) {
				ivl.setValue(WRPTClientContext.getHeartbeatPeriod());
			}

			TemplateAssembler.write(res.getWriter(), templates, vl);
		} catch (IOException e) {
			WRException e1 = new WRException(131073, e);
			Logger.logE(e1);
			return writeErrorMessage(res, e1, locale);
		} catch (ParseException e) {
			WRException e1 = new WRException(524304, e);
			return writeErrorMessage(res, e1, locale);
		} catch (Exception e) {
			WRException e1 = new WRException(16711681, e);
			return writeErrorMessage(res, e1, locale);
		}
		// The template has already been written to the response, so no message wrapper is sent on
		// success.
		return 0;
	}

}
