package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONObject;

/**
 * The data of a map component, as the service computes it.
 */
public class GMapDataResult extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	public static GMapDataResult parse(JSONObject json) {
		GMapDataResult def = new GMapDataResult();
		def.read(json);
		return def;
	}
}
