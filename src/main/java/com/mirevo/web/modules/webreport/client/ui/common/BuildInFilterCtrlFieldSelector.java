/*
 * Builds a model with a single label using the "prop_" prefix. refresh builds the elements on its
 * first call and binds them on every call, and getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public class BuildInFilterCtrlFieldSelector extends BaseUIModel {
	private String prefix = "prop_";

	public Label labFilterOn;

	private boolean initialized = false;

	public BuildInFilterCtrlFieldSelector(WRPTCActionEnv env)
			throws WRException {
		super(BuildInFilterCtrlFieldSelector.class.getName());
		// Unlike the dialogs that assign env directly, this one initialises through init(env).
		super.init(env);
	}

	/**
	 * The flag keeps buildUIElements from running more than once per instance.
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
