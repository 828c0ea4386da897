package com.mirevo.web.beans;

import org.json.JSONArray;

/**
 * The strings of a JSON array.
 */
public class StringArray {

	private final String[] values;

	private StringArray(String[] values) {
		this.values = values;
	}

	public String[] getStringArray() {
		return values;
	}

	/**
	 * Takes the elements as text; JSON null gives null.
	 */
	public static StringArray parse(JSONArray array) {
		String[] values = new String[array.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = array.isNull(i) ? null : array.get(i).toString();
		}
		return new StringArray(values);
	}
}
