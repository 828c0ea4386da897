package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for a server resource tree: its root path, view filter, depth and resource-filter mask.
 */
public class TreeDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	public String getPath() {
		return string("path");
	}

	/**
	 * @return the view action the tree is for, e.g. "wls"
	 */
	public String getFilter() {
		return string("filter");
	}

	public boolean isRecursive() {
		return bool("recursive", false);
	}

	/**
	 * @return the mask of the resource kinds to list
	 */
	public int getPermission() {
		return integer("permission", 0);
	}

	public static TreeDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static TreeDef parse(JSONObject json) {
		TreeDef def = new TreeDef();
		def.read(json);
		return def;
	}
}
