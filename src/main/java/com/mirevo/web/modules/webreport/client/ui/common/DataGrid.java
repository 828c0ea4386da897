/*
 * Renders a grid model whose elements are built once, lazily, under the "save_" prefix and rebound
 * on every refresh. After binding, refresh() clears the value of the "record" view logic when the
 * template has one, so each refresh starts with an empty record.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

public class DataGrid extends BaseUIModel {
	public Label thlName;
	public Label thlSize;
	public Label thlType;
	public Label thlLast;

	/**
	 * Set only after buildUIElements returns normally, so if the build throws, the flag stays
	 * false and the next refresh tries the build again.
	 */
	private boolean initialized = false;

	public DataGrid(WRPTCActionEnv actionEnv) throws WRException {
		super(DataGrid.class.getName());
		this.env = actionEnv;
	}

	private void initialize() {
		if (initialized) {
			return;
		}
		buildUIElements("save_", null);
		initialized = true;
	}

	@Override
	public void refresh() {
		initialize();
		bindsUIElements();

		ViewLogic recordLogic = V.getViewLogic("record");
		if (recordLogic != null) {
			recordLogic.setValue("");
		}
	}

	@Override
	public JSONObject getJSONData() {
		return null;
	}
}
