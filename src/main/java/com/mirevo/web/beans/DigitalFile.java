package com.mirevo.web.beans;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public final class DigitalFile implements JSONObjectable, Serializable {

	private byte[] data;

	private String password;

	private static final long serialVersionUID = -8564658602275104597L;

	public DigitalFile() {
	}

	public DigitalFile(final byte[] data, final String password) {
		this.data = data;
		this.password = password;
	}

	public byte[] getData() {
		return data;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Returns the string representation of this object.
	 */
	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + '@' + Integer.toHexString(hashCode());
		}
	}

	/**
	 * Converts this object to a JSON object.
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		if (password != null) {
			json.put("pass", password);
		}
		if (data != null) {
			json.put("data", StringUtil.bytesToHexString(data));
		}
		return json;
	}

	/**
	 * Creates a {@link DigitalFile} object from the specified source string.
	 * 
	 * @param source string.
	 */
	public static DigitalFile parse(final String source) throws JSONException {
		return parse(new JSONObject(source));
	}

	/**
	 * Creates a {@link DigitalFile} object from the specified JSON object.
	 */
	public static DigitalFile parse(final JSONObject json) {
		DigitalFile obj = null;
		if (json instanceof JSONObject) {
			obj = new DigitalFile();
			obj.data = StringUtil.hexStringToBytes(json.optString("data", null));
			obj.password = json.optString("pass", null);
		}
		return obj;
	}

}
