package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.concurrent.GeneralTask;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class StartsCloseAction extends WRPTCAbstractAction {

	/**
	 * Sets up the window, locale and user fields itself and schedules the window
	 * to be closed after the configured close delay.
	 */
	public int doAction(ServletRequest request, ServletResponse response) {
		WM = getWindowManager();
		locale = request.getLocale();
		tid = getWindowID();
		channel_id = getChannelID();
		win = WM.getWindow(tid); //This window may be expired, in which case getWindow returns null

		if (win == null) { // expired or unknown window 
			// The manager's expiry result is used when it has one. Otherwise the window is
			// reported as unknown by its ID.
			Result expiredResult = WM.isExpiredId(tid);
			WRException wre = null;
			if (expiredResult != null) {
				wre = expiredResult.getException();
			} else {
				wre = new WRException(524291, tid.toString());
			}

			Logger.logW(wre);
			return super.writeErrorMessage(response, wre, locale);
		}
		user = win.getUserInfo();
		// Once the window is found, the user's locale replaces the request locale; the request
		// locale only served the error reply.
		locale = user.getLocale();
		timezone = user.getTimeZone();
		// Only scheduling happens now; the window stays open until the task runs after the close
		// delay.
		getTaskManager().scheduleTask(new StartsCloseTask(tid), WRPTClientContext.getCloseDelay(), 0L);
		return super.writeResultMessage(response, new ResultImpl(), locale);
	}

	private class StartsCloseTask extends GeneralTask {
		public StartsCloseTask(ID id) { super(id); }

		/**
		 * The window is looked up again when the task runs. If it is already gone by then, nothing
		 * happens.
		 */
		public void execute() {
			ID id = super.getID();
			ReportWindow window = WM.getWindow(id);
			if (window != null) {
				// The window is closed before the manager drops it.
				window.close(true);
				WM.closeWindow(id);
			}
		}
	}
}
