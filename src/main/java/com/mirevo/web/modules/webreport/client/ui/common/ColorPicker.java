/*
 * Builds a colour picker model from labels with the "colorpicker_" prefix. refresh builds the
 * elements only on its first call and binds them on every call, and getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class ColorPicker extends BaseUIModel {
	private String prefix = "colorpicker_";

	public Label swatch;
	public Label picker;
	public Label swatchTip;
	public Label newColor;
	public Label curColor;

	private boolean initialized = false;

	public ColorPicker(WRPTCActionEnv env) throws WRException {
		super(ColorPicker.class.getName());
		this.env = env;
	}

	/**
	 * The flag keeps the build to one time per instance, so repeated refreshes only rebind.
	 */
	private void initUIElements() {
		if (initialized)
			return;

		super.buildUIElements(prefix, null, true);

		initialized = true;
	}

	public JSONObject getJSONData() {
		return null;
	}

	public void refresh() {
		initUIElements();
		super.bindsUIElements(true);

	}
}
