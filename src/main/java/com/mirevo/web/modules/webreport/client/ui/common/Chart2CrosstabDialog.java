/*
 * Builds a dialog of "wz_data_" labels plus an embedded FontSetting model created for "data". On
 * every refresh it binds the labels, refreshes the font model and puts that model's HTML into the
 * "font" slot. getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

public class Chart2CrosstabDialog extends BaseUIModel {
	private boolean initialized = false;

	public Label labResource;
	public Label labRows;
	public Label labCols;
	public Label labSummary;
	public Label labCompTitle;
	private FontSetting fontSetting;

	public Chart2CrosstabDialog(WRPTCActionEnv env) throws WRException {
		super(Chart2CrosstabDialog.class.getName());
		super.init(env);
	}

	private void initUIElements() throws WRException {
		if (initialized)
			return;

		String prefix = "wz_data_";
		// The font model is created once, together with the labels, and reused on every later
		// refresh.
		fontSetting = new FontSetting(env, "data");

		super.buildUIElements(prefix, null, true);

		initialized = true;
	}

	public JSONObject getJSONData() {
		return null;
	}

	public void refresh() throws WRException {
		initUIElements();
		super.bindsUIElements(true);

		ViewLogic vl = V.getViewLogic("font");
		if (vl != null) {
			// The font model is refreshed only when the template has a "font" slot, and then just
			// before its HTML is taken, so the inserted markup is current.
			fontSetting.refresh();
			vl.setValue(fontSetting.getHtmlString());
		}
	}
}
