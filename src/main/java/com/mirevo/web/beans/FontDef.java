package com.mirevo.web.beans;

import org.json.JSONObject;

/**
 * The font of a title: face, size in points, style flags and an RGB color. Missing entries give a plain 10-point
 * black Arial.
 */
public class FontDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	public String getFontName() {
		String name = string("fontName");
		return name == null ? "Arial" : name;
	}

	/**
	 * @return the size in points
	 */
	public int getFontSize() {
		return integer("fontSize", 10);
	}

	public boolean isFontBold() {
		return bool("fontBold", false);
	}

	public boolean isFontItalic() {
		return bool("fontItalic", false);
	}

	public boolean isFontStrikeOut() {
		return bool("fontStrikeOut", false);
	}

	public boolean isFontUnderLine() {
		return bool("fontUnderLine", false);
	}

	/**
	 * @return the color as an RGB int
	 */
	public int getFontColor() {
		return integer("fontColor", 0);
	}

	public static FontDef parse(JSONObject json) {
		FontDef def = new FontDef();
		def.read(json);
		return def;
	}
}
