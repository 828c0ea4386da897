package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page setup: the media type (web or print page), the size and the margins.
 */
public class PageDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	public int getMediaType() {
		return integer("mediaType", 0);
	}

	/**
	 * @param mediaType the media type of the copy, or -1 to keep the current one
	 * @return a copy of this page setup for that media type
	 */
	public PageDef convert(int mediaType) {
		PageDef def = new PageDef();
		def.entries.putAll(entries);
		if (mediaType != -1) {
			def.set("mediaType", Integer.valueOf(mediaType));
		}
		return def;
	}

	public static PageDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static PageDef parse(JSONObject json) {
		PageDef def = new PageDef();
		def.read(json);
		return def;
	}
}
