package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.ID;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a drilled or linked report opens: the terminal (window) id, and in the service's answer the new channel id.
 */
public class TargetDef extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the terminal to open in, or null for a new window
	 */
	public ID getTermialID() {
		return id("termialID");
	}

	public void setTerminalID(ID id) {
		set("termialID", id == null ? null : id.toString());
	}

	public ID getChannelID() {
		return id("channelID");
	}

	public void setChannelID(ID id) {
		set("channelID", id == null ? null : id.toString());
	}

	private ID id(String key) {
		String s = string(key);
		return s == null ? null : new ID(s);
	}

	public static TargetDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static TargetDef parse(JSONObject json) {
		TargetDef def = new TargetDef();
		def.read(json);
		return def;
	}
}
