package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One sheet of a report and the definitions of its parameters.
 */
public class SheetInfo implements JSONObjectable, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final ArrayList<Object> parameterInfos;

	/**
	 * @param parameterInfos the parameter definitions (JSON-able values, e.g. KVMapDefs)
	 */
	public SheetInfo(String name, List<?> parameterInfos) {
		this.name = name;
		this.parameterInfos = new ArrayList<Object>(parameterInfos);
	}

	public List getParameterInfos() {
		return parameterInfos;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("name", name).put("parameterInfos", new JSONArray(parameterInfos));
	}
}
