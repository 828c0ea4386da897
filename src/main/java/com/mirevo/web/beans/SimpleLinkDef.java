package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A clicked link to follow, with the window it opens in. Types 0 and 4 open a report.
 */
public class SimpleLinkDef extends TargetDef {

	private static final long serialVersionUID = 1L;

	public int getType() {
		return integer("type", 0);
	}

	public static SimpleLinkDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static SimpleLinkDef parse(JSONObject json) {
		SimpleLinkDef def = new SimpleLinkDef();
		def.read(json);
		return def;
	}
}
