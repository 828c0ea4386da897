package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A report parameter and its current selection: all values, or the listed ones.
 */
public class ReportParameter implements JSONObjectable, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final boolean allSelected;

	private final ArrayList<String> currentValues;

	/**
	 * @param currentValues the selected values, or null when none is set
	 */
	public ReportParameter(String name, boolean allSelected, List<String> currentValues) {
		this.name = name;
		this.allSelected = allSelected;
		this.currentValues = currentValues == null ? null : new ArrayList<String>(currentValues);
	}

	public String getName() {
		return name;
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	/**
	 * @return the selected values (Strings), or null
	 */
	public List getCurrentValues() {
		return currentValues;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject().put("name", name).put("allSelected", allSelected);
		return json.putOpt("currentValues", currentValues);
	}
}
