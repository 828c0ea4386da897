/*
 * Builds a component picker model with no fields of its own, using the "compicker_" prefix.
 * refresh builds on its first call and binds on every call, and getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import org.json.JSONObject;

public class ComponentPickerDialog extends BaseUIModel {
	private String prefix = "compicker_";

	private boolean initialized = false;

	public ComponentPickerDialog(WRPTCActionEnv env) throws WRException {
		super(ComponentPickerDialog.class.getName());
		this.env = env;
	}

	public JSONObject getJSONData() {
		return null;
	}

	/**
	 * initUI is public and can be called directly; the flag makes any call after the first do
	 * nothing.
	 */
	public void initUI() {
		if (initialized)
			return;

		super.buildUIElements(prefix, null, true);

		initialized = true;
	}

	public void refresh() {
		initUI();

		super.bindsUIElements(true);
	}
}
