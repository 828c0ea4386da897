package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An uploaded file: the form field it came from, its name, and the path of the stored copy ("file"), which the
 * browser sends back to refer to it.
 */
public class FileDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	private FileDef() {
	}

	/**
	 * @param formFieldName the form field, or null
	 */
	public FileDef(String formFieldName, String fileName, String path) {
		set("name", formFieldName);
		set("fileName", fileName);
		set("file", path);
	}

	/**
	 * @return the path of the stored copy
	 */
	public String getFile() {
		return string("file");
	}

	public static FileDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static FileDef parse(JSONObject json) {
		FileDef def = new FileDef();
		def.read(json);
		return def;
	}
}
