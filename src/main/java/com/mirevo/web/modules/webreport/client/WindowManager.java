package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.Result;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.util.ID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the studio windows by ID and the IDs of expired windows (the newest ones, with the error to report for them).
 * A daemon closes the windows that have been idle for more than two heartbeat periods.
 */
public final class WindowManager {

	private static WindowManager instance;

	private final Map<ID, ReportWindowImpl> windows = new HashMap<ID, ReportWindowImpl>();

	private final Map<ID, Result> expired;

	private final Timer daemon = new Timer("WindowManager", true);

	private WindowManager(long daemonPeriod, final long expiredWindowCacheSize) {
		expired = new LinkedHashMap<ID, Result>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<ID, Result> eldest) {
				return size() > expiredWindowCacheSize;
			}
		};
		daemon.schedule(new TimerTask() {
			@Override
			public void run() {
				closeIdleWindows(2 * WRPTClientContext.getHeartbeatPeriod());
			}
		}, daemonPeriod, daemonPeriod);
	}

	public static synchronized WindowManager newInstance(long daemonPeriod, long expiredWindowCacheSize) {
		instance = new WindowManager(daemonPeriod, expiredWindowCacheSize);
		return instance;
	}

	public static synchronized WindowManager getInstance() {
		return instance;
	}

	/**
	 * @return the window of that ID: the existing one, or a new one
	 */
	public synchronized ReportWindow createWindow(String httpSessionId, ID windowId, UserInfo user) {
		ReportWindowImpl win = windows.get(windowId);
		if (win == null) {
			win = new ReportWindowImpl(httpSessionId, windowId, user);
			windows.put(windowId, win);
			expired.remove(windowId);
		}
		win.touch();
		return win;
	}

	/**
	 * @return the window, or null if it is unknown or expired
	 */
	public synchronized ReportWindow getWindow(ID windowId) {
		ReportWindowImpl win = windows.get(windowId);
		if (win != null) {
			win.touch();
		}
		return win;
	}

	/**
	 * @return the result recorded for an expired window (its exception is the error to report), or null
	 */
	public synchronized Result isExpiredId(ID windowId) {
		return expired.get(windowId);
	}

	public synchronized void putExpiredWindow(ID windowId, Result result) {
		expired.put(windowId, result);
	}

	/**
	 * Drops the window without recording it as expired.
	 */
	public synchronized ReportWindow remove(ID windowId) {
		return windows.remove(windowId);
	}

	/**
	 * Drops a window that has been closed.
	 */
	public synchronized void closeWindow(ID windowId) {
		windows.remove(windowId);
	}

	/**
	 * Stops the daemon and closes every window.
	 */
	public void destroy() {
		daemon.cancel();
		List<ReportWindowImpl> all;
		synchronized (this) {
			all = new ArrayList<ReportWindowImpl>(windows.values());
			windows.clear();
			expired.clear();
		}
		for (ReportWindowImpl win : all) {
			win.close(true);
		}
	}

	private void closeIdleWindows(long idleLimit) {
		long now = System.currentTimeMillis();
		List<ReportWindowImpl> idle = new ArrayList<ReportWindowImpl>();
		synchronized (this) {
			for (ReportWindowImpl win : windows.values()) {
				if (now - win.getLastAccess() > idleLimit) {
					idle.add(win);
				}
			}
			for (ReportWindowImpl win : idle) {
				windows.remove(win.getID());
				expired.put(win.getID(), new ResultImpl(new WRException(524307, win.getID().toString())));
			}
		}
		for (ReportWindowImpl win : idle) {
			Logger.logI("Window " + win.getID() + " expired.");
			win.close(true);
		}
	}
}
