package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONObject;

/**
 * The anchor of a hyperlink or drill: the source fields and values the link starts from.
 */
public class LinkAnchorDef extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	public static LinkAnchorDef parse(JSONObject json) {
		LinkAnchorDef def = new LinkAnchorDef();
		def.read(json);
		return def;
	}
}
