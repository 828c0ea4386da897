/*
 * Field properties dialog. The constructor picks the submit action from the component name and
 * then refreshes. initPanels supplies its single panel, whose JSON data is added to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class FieldProperties extends AbstractPropertiesDialog
{
	public static final String ID_PREFIX = "dlg_fieldproperties_";

	public FieldProperties(Locale locale, ID terminalId, ID channelId, String target, String componentName, boolean isRuntime) throws WRException
	{
		super(locale, terminalId, channelId, target, componentName);
		
		// A name wrapped in braces goes to the table field action; any other name sets
		// submitAction to the plain properties action.
		if (componentName.startsWith("{") && componentName.endsWith("}"))
			submitToTableAction("ChangeTableFieldPropertiesAction");
		else
			V.putContextValue("submitAction", "ChangePropertiesAction");
		
		this.refresh();
	}

	protected void initPanels() throws WRException
	{
		FieldPropertiesPanel panel = new FieldPropertiesPanel("FieldProperties", locale, terminalId, channelId, subReport, componentName);
		panel.init(componentName);
		panels.add(panel);
		addUIModels("FieldProperties", panels.get(0));
		params.add(panels.get(0).getJSONData());
	}
}
