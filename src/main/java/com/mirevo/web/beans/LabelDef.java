package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The title label of a component: its text, size, font, colors and alignment. After the component is created the
 * service gives it back with the instance name of the title object.
 */
public class LabelDef extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	private FontDef fontDef = new FontDef();

	/**
	 * @return the values of the label (the first one is its text), or null
	 */
	public Object[] getRealValue() {
		Object v = entries.get("realValue");
		if (v instanceof List) {
			return ((List<?>) v).toArray();
		}
		return v == null ? null : new Object[] { v };
	}

	/**
	 * @return the width in report units, or -1 for the default
	 */
	public int getWidth() {
		return integer("width", -1);
	}

	/**
	 * @return the height in report units, or -1 for the default
	 */
	public int getHeight() {
		return integer("height", -1);
	}

	public FontDef getFontDef() {
		return fontDef;
	}

	/**
	 * @return the background as an RGB int; 0 is transparent
	 */
	public int getBackColor() {
		return integer("backColor", 0);
	}

	/**
	 * @return an index into the horizontal alignment names of the engine
	 */
	public int getHorizontalAlignment() {
		return integer("horizontalAlignment", 0);
	}

	/**
	 * @return an index into the vertical alignment names of the engine
	 */
	public int getVerticalAlignment() {
		return integer("verticalAlignment", 0);
	}

	public void setInstName(String name) {
		set("instName", name);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return super.toJSONObject().put("fontDef", fontDef.toJSONObject());
	}

	public static LabelDef parse(JSONObject json) {
		LabelDef def = new LabelDef();
		def.read(json);
		JSONObject font = def.take("fontDef");
		if (font != null) {
			def.fontDef = FontDef.parse(font);
		}
		return def;
	}
}
