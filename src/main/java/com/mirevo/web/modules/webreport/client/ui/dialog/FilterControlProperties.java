/*
 * Filter control properties dialog. The constructor stores env through init before refresh.
 * initPanels adds one FilterControlPropertiesPanel built with that env, registers it as the
 * "FilterControlProperties" model and adds its JSON data to params. getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

public class FilterControlProperties extends  AbstractPropertiesDialog{

	public FilterControlProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName, WRPTCActionEnv env) throws WRException
	{
		super(locale, terminalId, channelId, subReport, componentName);
		init(env);
		this.refresh();
	}

	public JSONObject getJSONData()
	{
		return null;
	}

	protected void initPanels() throws WRException
	{
		panels.add(new FilterControlPropertiesPanel("FilterControlProperties", locale, terminalId, channelId, subReport, componentName, env));
		addUIModels("FilterControlProperties", panels.get(0));
		params.add(panels.get(0).getJSONData());
	}

}
