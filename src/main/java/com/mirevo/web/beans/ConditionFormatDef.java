package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONObject;

/**
 * The conditional-format rules of a component, given to the conditions dialog as JSON.
 */
public class ConditionFormatDef extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	public static ConditionFormatDef parse(JSONObject json) {
		ConditionFormatDef def = new ConditionFormatDef();
		def.read(json);
		return def;
	}
}
