package com.mirevo.web.beans;

import org.json.JSONObject;

/**
 * The security policy to apply to the data set of a new component.
 */
public class SecurityDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	public String getPolicyName() {
		return string("policyName");
	}

	public static SecurityDef parse(JSONObject json) {
		SecurityDef def = new SecurityDef();
		def.read(json);
		return def;
	}
}
