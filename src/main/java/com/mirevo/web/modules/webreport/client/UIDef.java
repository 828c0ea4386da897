package com.mirevo.web.modules.webreport.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the studio as template.properties defines it: JSON {"path":..., "title":..., "help":...}, the path being
 * relative to the WebReport resource folder.
 */
public final class UIDef {

	private final String templatePath;

	private final String pageTitle;

	private final String helpId;

	private UIDef(String templatePath, String pageTitle, String helpId) {
		this.templatePath = templatePath;
		this.pageTitle = pageTitle;
		this.helpId = helpId;
	}

	public static UIDef parse(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		return new UIDef(o.optString("path", null), o.optString("title", null), o.optString("help", null));
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	/**
	 * @return the help ID, or null for the default help page
	 */
	public String getHelpId() {
		return helpId;
	}
}
