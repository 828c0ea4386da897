package com.mirevo.web.util.json;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONString;

/**
 * A bean that has a JSON form; put into a JSONObject or JSONArray it is written as that object.
 */
public interface JSONObjectable extends JSONString {

	JSONObject toJSONObject() throws JSONException;

	@Override
	default String toJSONString() {
		return toJSONObject().toString();
	}
}
