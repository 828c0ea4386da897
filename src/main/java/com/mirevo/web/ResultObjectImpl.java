package com.mirevo.web;

import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A result object made of named values; in JSON its names are the members.
 */
public class ResultObjectImpl implements ResultObject, JSONObjectable {

	private static final long serialVersionUID = 1L;

	/** The name of the value given without a name. */
	public static final String DEFAULT_KEY = "result";

	private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

	public ResultObjectImpl() {
	}

	public ResultObjectImpl(Object value) {
		this(DEFAULT_KEY, value);
	}

	public ResultObjectImpl(String key, Object value) {
		values.put(key, value);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			json.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
		}
		return json;
	}
}
