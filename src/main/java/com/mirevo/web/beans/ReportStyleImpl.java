package com.mirevo.web.beans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * A report style known by its name.
 */
public class ReportStyleImpl implements ReportStyle {

	private static final long serialVersionUID = 1L;

	private final String name;

	public ReportStyleImpl(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("name", name);
	}

	/**
	 * @param styles ReportStyles
	 * @return their JSON objects, in the order of the collection
	 */
	public static JSONArray toJSONObject(Collection styles) {
		JSONArray array = new JSONArray();
		for (Object style : styles) {
			array.put(((ReportStyle) style).toJSONObject());
		}
		return array;
	}
}
