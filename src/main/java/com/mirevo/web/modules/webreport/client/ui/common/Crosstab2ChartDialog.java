/*
 * Builds a dialog of "wz_data_" labels, a "data" FontSetting model and a JSON description of chart
 * types. refresh builds these once, then on every call binds the labels, fills the "font" slot
 * with the font model's HTML and fills the "chartTypes" slot with the chart-type JSON as a string.
 * getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONArray;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

public class Crosstab2ChartDialog extends BaseUIModel {
	private boolean initialized = false;

	public Label labResource;
	public Label labShowValue;
	public Label labAxis1;
	public Label labAxis2;
	public Label labCategory;
	public Label labSeries;
	public Label labCompTitle;

	private FontSetting fontSetting;

	/**
	 * Holds the keys "primary", "typeList" and "combo", computed once in initChartTypes.
	 */
	private JSONObject chartTypeInfo;

	public Crosstab2ChartDialog(WRPTCActionEnv env) throws WRException {
		super(Crosstab2ChartDialog.class.getName());
		this.env = env;
	}

	private void initUIElements() throws WRException {
		if (initialized)
			return;

		String prefix = "wz_data_";
		super.buildUIElements(prefix, null, true);

		fontSetting = new FontSetting(env, "data");

		initChartTypes();

		initialized = true;
	}

	private void initChartTypes() {
		// For each primary type named X, typeList maps X to its type object and combo maps X to
		// ChartTypes.getAllComboTypes(X). The array itself is stored under "primary".
		chartTypeInfo = new JSONObject();
		try {
			JSONArray primary = ChartTypes.getAllPrimaryTypes();
			JSONObject combo = new JSONObject();
			JSONObject typeList = new JSONObject();

			for (int i = 0; i < primary.length(); i++) {
				JSONObject jo = primary.getJSONObject(i);
				String type = jo.getString("name");
				combo.put(type, ChartTypes.getAllComboTypes(type));
				typeList.put(type, jo);
			}
			// The three keys are added only after the loop, so an exception inside the loop leaves
			// chartTypeInfo empty.
			chartTypeInfo.put("primary", primary);
			chartTypeInfo.put("typeList", typeList);
			chartTypeInfo.put("combo", combo);
		} catch (Exception e) {
		}
	}

	public JSONObject getJSONData() {
		return null;
	}

	public void refresh() throws WRException {
		initUIElements();
		super.bindsUIElements(true);

		ViewLogic vl = V.getViewLogic("font");
		if (vl != null) {
			fontSetting.refresh();
			vl.setValue(fontSetting.getHtmlString());
		}

		vl = V.getViewLogic("chartTypes");
		if (vl != null) {
			// The whole structure is inserted as one JSON string rather than through separate
			// slots.
			vl.setValue(chartTypeInfo.toString());
		}
	}
}
