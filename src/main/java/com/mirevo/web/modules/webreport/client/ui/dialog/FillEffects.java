/*
 * Fill effects dialog model. The first refresh builds the elements under the "filleffect_" prefix,
 * and each refresh rebinds them. It then fills three option lists (texture styles, image layouts
 * and gradient styles) from the name arrays in EnumerationConstant. Options are labelled in the
 * report window user's locale, so env must be set first, which the constructor does through init.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Option;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jet.naming.EnumerationConstant;

public class FillEffects extends BaseUIModel{
	private String idPrefix = "filleffect_";
	
	private boolean initialized = false;

	public Label labGradient, labTexture, labImage, labFillType, labStartColor, labEndColor;
	public Label labStartX, labStartY, labEndX, labEndY;
	public Label labTextureType, labForeground, labBackground;
	public Label labChooseImg, labImgLayout, labImgX, labImgY, labWidth, labHeight, labBrowse;
	
	public FillEffects(WRPTCActionEnv env) throws WRException{
		super(FillEffects.class.getName());
		super.init(env);
	}
	
	private void initUI()
	{
		if(initialized) return;
		buildUIElements(idPrefix, null, true);
		initialized = true;
	}
	
	public JSONObject getJSONData() throws WRException {
		return null;
	}

	public void refresh() throws WRException
	{
		initUI();
		bindsUIElements(true);
		ViewLogic table = null;
		
		table = V.getViewLogic("textureType");
		List options = this.buildOptions(EnumerationConstant.TEXTURESTYLE_STR_NAMES);
		// A list is placed only when the template has that view logic and there is at least one
		// name. The context keys differ in case: "textureTypes", "ImageLayout" and
		// "GradientStyle".
		if(table != null && options.size() > 0){
			table.setIterations(options.size());
			table.putContextValue("textureTypes", options);
		}
		
		table = V.getViewLogic("imgLayout");
		options = this.buildOptions(EnumerationConstant.IMAGELAYOUT_STR_NAMES);
		if(table != null && options.size() > 0){
			table.setIterations(options.size());
			table.putContextValue("ImageLayout", options);
		}
		
		table = V.getViewLogic("gradientStyle");
		options = this.buildOptions(EnumerationConstant.GRADIENTSTYLE_STR_NAMES);
		if(table != null && options.size() > 0){
			table.setIterations(options.size());
			table.putContextValue("GradientStyle", options);
		}
	}
	
	private List buildOptions(String[] names){
		List options = new ArrayList();
		int i = 0;
		Locale locale = env.getReportWindow().getUserInfo().getLocale();
		for(String name : names){
			// Ids replace every whitespace character with an underscore, and indexes start at 0.
			// For example, names "A B" and "C" give "filleffect_A_B" at index 0 and "filleffect_C"
			// at index 1.
			Option op = new Option(this.idPrefix + name.replaceAll("\\s", "_"), name, locale);
			op.setIndex(i++);
			options.add(op);
		}
		return options;
	}
}
