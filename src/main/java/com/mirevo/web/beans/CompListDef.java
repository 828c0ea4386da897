package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of components for the component picker, passed from the request to the page as it came.
 */
public class CompListDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	public static CompListDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static CompListDef parse(JSONObject json) {
		CompListDef def = new CompListDef();
		def.read(json);
		return def;
	}
}
