package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image-insert request. Type 0 is a file uploaded to the temporary folder, type 2 an image the dashboard
 * forwards as it is.
 */
public class ImageDef extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	public int getType() {
		return integer("type", 0);
	}

	public String getImageName() {
		return string("imageName");
	}

	public static ImageDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static ImageDef parse(JSONObject json) {
		ImageDef def = new ImageDef();
		def.read(json);
		return def;
	}
}
