/*
 * XML export options panel, built the same way as the Excel one. The first refresh builds elements
 * from the XML format's default attributes, and each refresh rebinds them. When the view has a
 * "styleGroup", refresh also sets its iteration count and its "styles" context from styleOptions,
 * which must be assigned before refresh.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Check;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.List;
import java.util.Map;

public final class Export2Xml extends BaseUIModel
{
	public List styleOptions;

	public Label labStyle;
	public Label labSchemaFile;
	public Check chkOnlyData;
	
	private boolean initialized = false;

	public Export2Xml(WRPTCActionEnv env) throws WRException
	{
		super(Export2Xml.class.getName());
		this.env = env;
	}
	
	private void initXmlUI()
	{
		// Only the first call builds; a second refresh goes straight to binding.
		if(initialized) return;
		String idPrefix = "export_";
		Map attr = FormatTypes.XML.getDefaultAttributes();
		V.putContextValue("XML", attr);
		buildUIElements(idPrefix, attr);
		
		initialized = true;
	}

	public void refresh()
	{
		initXmlUI();
		bindsUIElements();
		
		ViewLogic styleGroup = V.getViewLogic("styleGroup");
		if(styleGroup != null){
			styleGroup.setIterations(styleOptions.size());
			styleGroup.putContextValue("styles", styleOptions);
		}
		
	}

	public JSONObject getJSONData()
	{
		return null;
	}
}
