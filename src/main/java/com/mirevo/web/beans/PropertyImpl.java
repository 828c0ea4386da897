/*
 * Implements a component property as a mutable value holder that round-trips through JSON:
 * toJSONObject writes every field, and parse rebuilds a fresh instance from that form. Only the
 * name is fixed; every other field is set afterwards.
 */
package com.mirevo.web.beans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A property as a request asks for it or a result gives it. A copy made with parse(toJSONObject()) shares nothing
 * with the original, so it can be addressed to another component.
 */
public class PropertyImpl implements Property {

	private static final long serialVersionUID = 1L;

	private final String name;

	private String componentName;

	private String value;

	private ArrayList<String> enumerationSet;

	private boolean disabled;

	private String parent;

	private String child;

	private boolean isOLEControlProperty;

	public PropertyImpl(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	@Override
	public String getStringValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public Collection getEnumerationSet() {
		return enumerationSet;
	}

	/**
	 * @param values the allowed values (copied), or null when the property is not enumerated
	 */
	public void setEnumerationSet(Collection<String> values) {
		// Copying keeps later changes to the caller's collection from reaching this property;
		// getEnumerationSet hands out this internal copy.
		enumerationSet = values == null ? null : new ArrayList<String>(values);
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public void setIsOLEControlProperty(boolean b) {
		isOLEControlProperty = b;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.putOpt("componentName", componentName);
		json.putOpt("stringValue", value);
		// A property that is not enumerated gets no enumerationSet key at all, which parse reads
		// back as null.
		if (enumerationSet != null) {
			json.put("enumerationSet", new JSONArray(enumerationSet));
		}
		json.put("disabled", disabled);
		json.putOpt("parent", parent);
		json.putOpt("child", child);
		json.put("isOLEControlProperty", isOLEControlProperty);
		return json;
	}

	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + '@' + Integer.toHexString(hashCode());
		}
	}

	public static PropertyImpl parse(JSONObject json) throws JSONException {
		// getString throws JSONException when "name" is missing, so a nameless entry fails the
		// whole parse; every other key is optional.
		PropertyImpl p = new PropertyImpl(json.getString("name"));
		// optString with a null default keeps an absent key null instead of an empty string,
		// mirroring putOpt on the way out.
		p.componentName = json.optString("componentName", null);
		p.value = json.optString("stringValue", null);
		JSONArray set = json.optJSONArray("enumerationSet");
		if (set != null) {
			// A new list is built, so the parsed property shares nothing with the JSON array.
			p.enumerationSet = new ArrayList<String>();
			for (int i = 0; i < set.length(); i++) {
				p.enumerationSet.add(set.getString(i));
			}
		}
		// optBoolean gives false for a missing key, the same as the field default of a new
		// instance.
		p.disabled = json.optBoolean("disabled");
		p.parent = json.optString("parent", null);
		p.child = json.optString("child", null);
		p.isOLEControlProperty = json.optBoolean("isOLEControlProperty");
		return p;
	}
}
