/*
 * Wraps a JSON definition whose "path" entry names a report or catalog; parse builds a new
 * instance from JSON text or from a parsed object.
 */
package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Names a server resource: a report or catalog path.
 */
public class ResourceDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	public String getPath() {
		return string("path");
	}

	public void setPath(String path) {
		set("path", path);
	}

	public static ResourceDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static ResourceDef parse(JSONObject json) {
		ResourceDef def = new ResourceDef();
		def.read(json);
		return def;
	}
}
