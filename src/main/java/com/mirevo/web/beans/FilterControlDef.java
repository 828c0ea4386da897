package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The definition of a filter control to insert into a report: its title, its type and the entries that describe
 * what it filters.
 */
public class FilterControlDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	public String getFcTitle() {
		return string("fcTitle");
	}

	public int getType() {
		return integer("type", 0);
	}

	public static FilterControlDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static FilterControlDef parse(JSONObject json) {
		FilterControlDef def = new FilterControlDef();
		def.read(json);
		return def;
	}
}
