package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the definitions that keep every JSON entry they are given, so that a definition passed from one tier to
 * the other loses none of it; the getters of a subclass read their own entries. The entries are Strings, Numbers,
 * Booleans, and Maps and Lists of those, so the bean stays serializable.
 */
public abstract class JSONBean implements JSONObjectable, Serializable {

	private static final long serialVersionUID = 1L;

	protected final HashMap<String, Object> entries = new HashMap<String, Object>();

	/**
	 * Parses JSON text; null is an error too, like any text that is not a JSON object.
	 */
	protected static JSONObject object(String source) throws JSONException {
		if (source == null) {
			throw new JSONException("No JSON text");
		}
		return new JSONObject(source);
	}

	/**
	 * Adds the entries of the JSON object (JSON null gives no entry).
	 */
	protected void read(JSONObject json) {
		for (Map.Entry<String, Object> e : json.toMap().entrySet()) {
			set(e.getKey(), e.getValue());
		}
	}

	/**
	 * Sets an entry; null removes it.
	 */
	protected void set(String key, Object value) {
		if (value == null) {
			entries.remove(key);
		} else {
			entries.put(key, value);
		}
	}

	protected String string(String key) {
		Object v = entries.get(key);
		return v == null ? null : v.toString();
	}

	protected int integer(String key, int dflt) {
		Object v = entries.get(key);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		return v == null ? dflt : Integer.parseInt(v.toString().trim());
	}

	protected boolean bool(String key, boolean dflt) {
		Object v = entries.get(key);
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue();
		}
		return v == null ? dflt : Boolean.parseBoolean(v.toString());
	}

	/**
	 * Takes a nested object out of the entries, for a subclass that keeps it as a bean of its own.
	 * 
	 * @return the nested object, or null when there is none
	 */
	protected JSONObject take(String key) {
		Object v = entries.remove(key);
		return v instanceof Map ? new JSONObject((Map<?, ?>) v) : null;
	}

	/**
	 * Takes a nested list out of the entries.
	 * 
	 * @return the list, or null when there is none
	 */
	protected List<?> takeList(String key) {
		Object v = entries.remove(key);
		return v instanceof List ? (List<?>) v : null;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject(entries);
	}

	/**
	 * Returns the JSON text of this object.
	 */
	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + '@' + Integer.toHexString(hashCode());
		}
	}
}
