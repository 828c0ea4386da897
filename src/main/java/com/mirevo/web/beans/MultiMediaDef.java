package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A multimedia (flash, real, media) insert request.
 */
public class MultiMediaDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the name of a file in the temporary folder, or a URL
	 */
	public String getFileName() {
		return string("fileName");
	}

	public static MultiMediaDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static MultiMediaDef parse(JSONObject json) {
		MultiMediaDef def = new MultiMediaDef();
		def.read(json);
		return def;
	}
}
