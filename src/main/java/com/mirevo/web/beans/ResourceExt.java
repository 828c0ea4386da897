/*
 * Keeps an ordered list of resource definitions and the index of the active one, and converts them
 * to and from JSON under "resources" and "activeIndex". getResources returns the live list, so
 * changes made through it show up in the next toJSONObject.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboards to reopen ({@link ResourceDef}s) and the index of the active one (-1 for none).
 */
public class ResourceExt implements ResultObject, JSONObjectable {

	private static final long serialVersionUID = 1L;

	private final ArrayList<ResourceDef> resources = new ArrayList<ResourceDef>();

	private int activeIndex = -1;

	public List getResources() {
		return resources;
	}

	public int getActiveIndex() {
		return activeIndex;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONArray array = new JSONArray();
		for (ResourceDef res : resources) {
			array.put(res.toJSONObject());
		}
		return new JSONObject().put("resources", array).put("activeIndex", activeIndex);
	}

	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			// If building the JSON fails, falls back to the class name and hash code, like
			// Object.toString.
			return getClass().getName() + '@' + Integer.toHexString(hashCode());
		}
	}

	public static ResourceExt parse(String source) throws JSONException {
		return parse(JSONBean.object(source));
	}

	public static ResourceExt parse(JSONObject json) throws JSONException {
		ResourceExt ext = new ResourceExt();
		JSONArray array = json.optJSONArray("resources");
		// A missing "resources" array gives an empty list; an element that is not an object throws
		// JSONException.
		for (int i = 0; array != null && i < array.length(); i++) {
			ext.resources.add(ResourceDef.parse(array.getJSONObject(i)));
		}
		// A missing or non-numeric activeIndex becomes -1, meaning no resource is active.
		ext.activeIndex = json.optInt("activeIndex", -1);
		return ext;
	}
}
