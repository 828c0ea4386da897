package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONObject;

/**
 * The link and drill relations between the channels of a report (its navigation path).
 */
public class LinkPathDef extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	public static LinkPathDef parse(JSONObject json) {
		LinkPathDef def = new LinkPathDef();
		def.read(json);
		return def;
	}
}
