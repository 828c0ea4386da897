package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A named set of component properties. Each property carries its own component name, so one set can address
 * several components; a property is found by its name, or by "component.name" when the set already holds a
 * property of that name for another component. In JSON: {"componentName": ..., "properties": [...]}; other keys
 * (the jrd_* request parameters that dialogs add) are ignored.
 */
public class PropertiesDef implements JSONObjectable, Serializable {

	private static final long serialVersionUID = 1L;

	private String componentName;

	private final LinkedHashMap<String, Property> properties = new LinkedHashMap<String, Property>();

	public PropertiesDef() {
	}

	/**
	 * @param componentName the component, panel or processor the set is for
	 */
	public PropertiesDef(String componentName) {
		this.componentName = componentName;
	}

	/**
	 * Adds a property, replacing one of the same name and component.
	 */
	public void addProperty(Property p) {
		String key = p.getName();
		Property old = properties.get(key);
		if (old != null && !same(old.getComponentName(), p.getComponentName())) {
			key = p.getComponentName() + '.' + key;
		}
		properties.put(key, p);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * @return the property of that name, or null
	 */
	public Property get(String name) {
		return properties.get(name);
	}

	public void removeProperty(String name) {
		properties.remove(name);
	}

	public Collection<Property> getAllProperties() {
		return properties.values();
	}

	/**
	 * @return the names (Strings) that {@link #get(String)} takes
	 */
	public Iterator getAllPropertyNames() {
		return properties.keySet().iterator();
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.putOpt("componentName", componentName);
		JSONArray array = new JSONArray();
		for (Property p : properties.values()) {
			array.put(p.toJSONObject());
		}
		json.put("properties", array);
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

	public static PropertiesDef parse(String source) throws JSONException {
		return parse(JSONBean.object(source));
	}

	public static PropertiesDef parse(JSONObject json) throws JSONException {
		PropertiesDef def = new PropertiesDef(json.optString("componentName", null));
		JSONArray array = json.optJSONArray("properties");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				def.addProperty(PropertyImpl.parse(array.getJSONObject(i)));
			}
		}
		return def;
	}
}
