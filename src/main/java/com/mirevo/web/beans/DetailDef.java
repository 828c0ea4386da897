package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A drill-down (detail report) definition; the service answers a request for one with the effective one.
 */
public class DetailDef extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	public static DetailDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static DetailDef parse(JSONObject json) {
		DetailDef def = new DetailDef();
		def.read(json);
		return def;
	}
}
