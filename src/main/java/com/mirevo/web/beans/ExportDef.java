package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Export or print settings: the format (a {@link FormatTypes} intType), the file name and the format's
 * attributes (Property values by name). In JSON: {"formatType", "fileName", "attributes": {name: property}}.
 */
public class ExportDef implements JSONObjectable, Serializable {

	private static final long serialVersionUID = 1L;

	private final int formatType;

	private String fileName;

	private final LinkedHashMap<String, Object> attributes = new LinkedHashMap<String, Object>();

	public ExportDef(int formatType) {
		this.formatType = formatType;
	}

	/**
	 * Replaces the attributes with those of the map (a format's default attributes).
	 */
	public void setAttributes(Map attrs) {
		attributes.clear();
		attributes.putAll(attrs);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the attribute of that name, or null
	 */
	public Property get(String attrName) {
		return (Property) attributes.get(attrName);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject attrs = new JSONObject();
		for (Map.Entry<String, Object> e : attributes.entrySet()) {
			attrs.putOpt(e.getKey(), e.getValue());
		}
		JSONObject json = new JSONObject().put("formatType", formatType).putOpt("fileName", fileName);
		return json.put("attributes", attrs);
	}

	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + '@' + Integer.toHexString(hashCode());
		}
	}
}
