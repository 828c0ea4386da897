package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current value of a system or parameter field.
 */
public class FieldDataResult extends DataResult {

	private static final long serialVersionUID = 1L;

	private final Object value;

	public FieldDataResult(Object value) {
		this.value = value;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("value", format(value));
	}
}
