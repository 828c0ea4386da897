package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A generic key/value definition whose text form is a JSON object: window status, license information, the
 * report's template name, paging requests, dashboard resources.
 */
public class KVMapDef extends HashMap<String, Object> implements ResultObject, JSONObjectable {

	private static final long serialVersionUID = 1L;

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Object> e : entrySet()) {
			json.putOpt(e.getKey(), e.getValue());
		}
		return json;
	}

	/**
	 * Returns the JSON text of this map.
	 */
	@Override
	public String toString() {
		return toJSONObject().toString();
	}

	/**
	 * Reads a JSON object into a map. Values stay as JSON gives them (a JSONArray stays a JSONArray); JSON null
	 * gives a null value.
	 * 
	 * @throws JSONException for null or text that is not a JSON object
	 */
	public static KVMapDef parse(String source) throws JSONException {
		JSONObject json = JSONBean.object(source);
		KVMapDef map = new KVMapDef();
		for (String key : json.keySet()) {
			Object v = json.get(key);
			map.put(key, v == JSONObject.NULL ? null : v);
		}
		return map;
	}
}
