/*
 * Keeps one studio window's state: its reports under their channel IDs beside other objects under
 * their own IDs, the current channel, the merged UI status and a binary data map. Methods share
 * the window's monitor; close and refresh copy what they need under the lock, then close reports
 * or call the service outside it. The temporary folder is created on disk only by
 * getTemporaryPath, and lastAccess is stamped by touch and read by WindowManager's idle daemon.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.BinaryDataMap;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jet.server.api.UserSession;

/**
 * A studio window kept by the {@link WindowManager}. Its temporary folder is tmpdir/&lt;HTTP session&gt;/&lt;window&gt;/.
 */
public final class ReportWindowImpl implements ReportWindow, JSONObjectable {

	private static final long serialVersionUID = 1L;

	private final ID id;

	private final UserInfo user;

	private final String temporaryPath;

	/**
	 * Reports and other objects share this map; getReport returns an entry only when it is a
	 * Report.
	 */
	private final Map<ID, Object> objects = new HashMap<ID, Object>();

	private final Map<String, Object> status = new LinkedHashMap<String, Object>();

	/**
	 * Channel ID of the current report, or null; setCurrentReportAs only sets it to a key that
	 * holds a Report.
	 */
	private ID current;

	/**
	 * Transient, so a deserialized window has no user session.
	 */
	private transient UserSession userSession;

	private BinaryDataMap binaryDataMap = new BinaryDataMap();

	/**
	 * Volatile because the timer thread reads it without taking the window's lock.
	 */
	private volatile long lastAccess = System.currentTimeMillis();

	ReportWindowImpl(String httpSessionId, ID id, UserInfo user) {
		this.id = id;
		this.user = user;
		// With java.io.tmpdir "/tmp", session "s1" and an ID printing "w1", this is "/tmp/s1/w1/".
		temporaryPath = System.getProperty("java.io.tmpdir") + File.separator + httpSessionId + File.separator + id
				+ File.separator;
	}

	@Override
	public ID getID() {
		return id;
	}

	@Override
	public UserInfo getUserInfo() {
		return user;
	}

	@Override
	public NLSProvider getNLSProvider() {
		return WRPTClientContext.getNLSProvider(user.getLocale());
	}

	@Override
	public String getDictionary() {
		NLSProvider nls = getNLSProvider();
		JSONObject dict = new JSONObject();
		for (Object key : WRPTClientContext.getDictKeys()) {
			String value = nls.getNLSValue((String) key);
			// Keys with no text in the locale are left out of the dictionary.
			if (value != null) {
				dict.put((String) key, value);
			}
		}
		return dict.toString();
	}

	@Override
	public synchronized Object getObject(ID key) {
		return objects.get(key);
	}

	@Override
	public synchronized void putObject(ID key, Object value) {
		objects.put(key, value);
	}

	@Override
	public synchronized void rmvObject(ID key) {
		objects.remove(key);
		// Clearing current keeps the status JSON from naming a removed channel.
		current = key.equals(current) ? null : current;
	}

	@Override
	public synchronized Report getReport() {
		return current == null ? null : getReport(current);
	}

	@Override
	public synchronized Report getReport(ID channelId) {
		Object o = objects.get(channelId);
		return o instanceof Report ? (Report) o : null;
	}

	@Override
	public synchronized void setCurrentReportAs(ID channelId) {
		current = getReport(channelId) != null ? channelId : current;
	}

	@Override
	public synchronized void bindUserSession(UserSession userSession) {
		this.userSession = userSession;
	}

	@Override
	public void close(boolean cleanSession) {
		List<Object> values;
		synchronized (this) {
			// Copy and clear under the lock, then close outside it, so report closes and destroy
			// calls run without holding the window's monitor.
			values = new ArrayList<Object>(objects.values());
			objects.clear();
			current = null;
			if (cleanSession) {
				userSession = null;
			}
		}
		// Objects that are neither a Report nor Discardable are just dropped.
		for (Object o : values) {
			if (o instanceof Report) {
				((Report) o).close();
			} else if (o instanceof Discardable) {
				((Discardable) o).destroy();
			}
		}
		if (cleanSession) {
			// Temporary files go only with the session; close(false) keeps them.
			FileUtil.deletePath(temporaryPath);
		}
	}

	/**
	 * Marks the window as used now and refreshes the service channel of each report; a failing call is thrown on.
	 */
	@Override
	public void refresh() {
		touch();
		List<ID> channels = new ArrayList<ID>();
		synchronized (this) {
			for (Object o : objects.values()) {
				if (o instanceof Report) {
					channels.add(((Report) o).getID());
				}
			}
		}
		for (ID channel : channels) {
			// The window ID serves as reportID, as WebReportService requires.
			WRPTClientContext.getWebReportService().refresh(id, channel);
		}
	}

	@Override
	public String getTemporaryPath() {
		new File(temporaryPath).mkdirs();
		return temporaryPath;
	}

	@Override
	public synchronized void setWindowStatus(KVMapDef def) throws WRException {
		// A key in def replaces its value and other keys stay: status {a:1,b:2} with def {b:3}
		// gives {a:1,b:3}.
		for (Object key : def.keySet()) {
			status.put((String) key, def.get((String) key));
		}
	}

	public synchronized BinaryDataMap getBinaryDataMap() {
		return binaryDataMap;
	}

	public synchronized void setBinaryDataMap(BinaryDataMap binaryDataMap) {
		this.binaryDataMap = binaryDataMap;
	}

	/**
	 * The window status: {"terminal":..., "channel": the current channel, "status": the merged UI state}.
	 */
	@Override
	public synchronized JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("terminal", id.toString());
		// JSONObject.NULL keeps the "channel" key present with a null value; putting a Java null
		// would drop the key.
		json.put("channel", current == null ? JSONObject.NULL : current.toString());
		json.put("status", new JSONObject(status));
		return json;
	}

	void touch() {
		lastAccess = System.currentTimeMillis();
	}

	long getLastAccess() {
		return lastAccess;
	}
}
