/*
 * Holds one immutable font family name and gives it to the client as a one-entry JSON object.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One font family the server supports.
 */
public class FontName implements JSONObjectable, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public FontName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// The client reads the family from the single "name" key.
		return new JSONObject().put("name", name);
	}
}
