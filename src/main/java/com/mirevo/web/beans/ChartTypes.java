package com.mirevo.web.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chart types the wizard offers. Bar, line and area charts can be combined with each other.
 */
public final class ChartTypes {

	private static final String[] PRIMARY = { "Bar", "Line", "Area", "Pie", "Scatter", "Radar" };

	private static final String[] COMBO = { "Bar", "Line", "Area" };

	private ChartTypes() {
	}

	/**
	 * @return objects {"name", "can_combo"}
	 */
	public static JSONArray getAllPrimaryTypes() {
		JSONArray types = new JSONArray();
		for (String name : PRIMARY) {
			types.put(new JSONObject().put("name", name).put("can_combo", canCombo(name)));
		}
		return types;
	}

	/**
	 * @return objects {"name"} of the types that can be combined with that one (empty when it cannot be combined)
	 */
	public static JSONArray getAllComboTypes(String primaryTypeName) {
		JSONArray types = new JSONArray();
		if (canCombo(primaryTypeName)) {
			for (String name : COMBO) {
				if (!name.equals(primaryTypeName)) {
					types.put(new JSONObject().put("name", name));
				}
			}
		}
		return types;
	}

	private static boolean canCombo(String name) {
		for (String c : COMBO) {
			if (c.equals(name)) {
				return true;
			}
		}
		return false;
	}
}
