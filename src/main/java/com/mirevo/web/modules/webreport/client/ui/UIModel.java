/*
 * Sets the contract for a discardable dialog model. The model is initialised with an action
 * environment, exposes its template and view logic, can refresh, and renders either an HTML string
 * or JSON data.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.util.Discardable;
import org.json.JSONObject;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

public interface UIModel extends Discardable {
	public void init(WRPTCActionEnv env);

	public Templates getTemplate();

	public ViewLogic getViewLogic();

	public void refresh() throws WRException;

	public String getHtmlString();

	public JSONObject getJSONData() throws WRException;
}
