/*
 * Panel behind the field properties dialog. Construction loads the properties through init and
 * then adds one localized Label per fixed field key. A component name wrapped in braces goes
 * through processMultiProps; otherwise a PropertiesDef is built for that single name and passed to
 * processProps. getJSONData returns the inherited jsonObj.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FieldPropertiesPanel extends AbstractPropertiesDialogPanel
{
	private static final String FIELDPROPERTIES_ID_PREFIX = "dlg_fieldproperties_";

	private PropertiesDef propertiesDef;
	
	public FieldPropertiesPanel(String name, Locale locale, ID terminalId, ID channelId, String target, String componentName) throws WRException
	{
		super(name, FieldPropertiesPanel.class.getName(), locale, terminalId, channelId, target, componentName);
		
		this.init(componentName);
		this.refresh();
	}

	public void init(String componentName) throws WRException
	{
		// Both braces are needed: "{a}" takes the multi path, while "{a" or "a}" is treated as a
		// single component name.
		if (componentName.startsWith("{") && componentName.endsWith("}"))
			processMultiProps(componentName);
		else
		{
			propertiesDef = new PropertiesDef(componentName);
			processProps(propertiesDef);
		}
	}

	public void refresh() throws WRException {
		String[] fieldKeys = new String[]{"autofit", "format", "name", "bottomPadd", "generalTab", 
				"foreground", "bold", "italic", "displayTab", "leftPadd", 
				"leftLine", "ignoreHTMLTag", "shadowColor", "fontTab", "rightPadd", 
				"verticalAlig", "shadow", "width", "font", "strikethrough", 
				"displayType", "rightLine", "size", "horizontalAlig", "borderTab", 
				"topPadd", "bottomLine", "underline", "height", "wordWrap",
				"topLine", "background", "color",
				"textType", "barcodeType", "imageType", "textFieldType", "textAreaType", "checkboxType",
				"radioButtonType", "imageButtonType", "buttonType", "submitType", "resetType", "hiddenType", "Position"
		};
		
		for(String key : fieldKeys)
		{
			// Each key becomes a Label whose id is the prefix plus the key, registered under the
			// bare key. For example, "bold" gives the id "dlg_fieldproperties_bold".
			addUIElement(key, new Label(FIELDPROPERTIES_ID_PREFIX + key, key, locale));
		}
	}

	public JSONObject getJSONData()
	{
		return jsonObj;
	}

}
