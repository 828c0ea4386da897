package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hyperlink definition: its type (0 = a link to a report), the prefix URL and the chart axis it hangs on.
 */
public class LinkDef extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the chart axis, or -1 for none
	 */
	public int getChartAxis() {
		return integer("chartAxis", -1);
	}

	public int getType() {
		return integer("type", 0);
	}

	public String getPrefix() {
		return string("prefix");
	}

	public void setPrefix(String prefix) {
		set("prefix", prefix);
	}

	public static LinkDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static LinkDef parse(JSONObject json) {
		LinkDef def = new LinkDef();
		def.read(json);
		return def;
	}
}
