package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONString;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A collection result (properties, font names, parameters, document infos) whose JSON form is an array.
 */
public class JCollection extends ArrayList<Object> implements ResultObject, JSONString {

	private static final long serialVersionUID = 1L;

	public JCollection() {
	}

	public JCollection(Collection<?> c) {
		super(c);
	}

	/**
	 * @return the elements as a JSON array
	 */
	public JSONArray toJSONObject() throws JSONException {
		return new JSONArray(this);
	}

	@Override
	public String toJSONString() {
		return toJSONObject().toString();
	}

	/**
	 * Returns the JSON text of this collection.
	 */
	@Override
	public String toString() {
		return toJSONString();
	}
}
