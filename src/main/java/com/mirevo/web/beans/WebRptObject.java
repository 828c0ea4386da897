package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The browser's model of a report object (the report, a component or a part of one): its type, its name, its
 * properties and the objects inside it ("children").
 */
public class WebRptObject extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	private final ArrayList<WebRptObject> children = new ArrayList<WebRptObject>();

	public String getName() {
		return string("name");
	}

	/**
	 * @return the value of a property (a String, Number, Boolean, or a Map or List of those), or null
	 */
	public Object get(String key) {
		return entries.get(key);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		if (!children.isEmpty()) {
			JSONArray array = new JSONArray();
			for (WebRptObject child : children) {
				array.put(child.toJSONObject());
			}
			json.put("children", array);
		}
		return json;
	}

	public static WebRptObject parse(JSONObject json) {
		WebRptObject obj = new WebRptObject();
		obj.read(json);
		List<?> list = obj.takeList("children");
		if (list != null) {
			for (Object child : list) {
				obj.children.add(parse(new JSONObject((Map<?, ?>) child)));
			}
		}
		return obj;
	}
}
