/*
 * Builds a conditions dialog from "condition_" labels and a font list. On the first refresh it
 * builds the labels and turns each supported font name from WRPTClientContext into an indexed
 * OptionEx. Every refresh binds the labels and hands the list to the "fontlist" slot, both as the
 * iteration count and as the context value "fontNames". getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FontName;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.OptionEx;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

public class ConditionsDialog extends BaseUIModel {
	private boolean initialized = false;
	/**
	 * This list of OptionEx entries is built once and reused on every refresh.
	 */
	private List fontNames;

	private String prefix = "condition_";

	public Label labCondition;
	public Label labHigh;
	public Label labPriority;
	public Label labLow;
	public Label labFormat;
	public Label labFont;
	public Label labBorder;
	public Label labSize;
	public Label labBold;
	public Label labItalic;
	public Label labUnderline;
	public Label labForeColor;
	public Label labBgColor;
	public Label btnAdd;
	public Label btnEdit;
	public Label btnRemove;
	public Label btnUp;
	public Label btnDn;

	public ConditionsDialog(WRPTCActionEnv env) throws WRException {
		super(ConditionsDialog.class.getName());
		super.init(env);
	}

	private void initUIElements() throws WRException {
		if (initialized)
			return;

		super.buildUIElements(prefix, null, true);

		// The font list is read only on the first refresh, so supported fonts added later are
		// missing until a new instance is made.
		initFontNames();

		initialized = true;
	}

	public JSONObject getJSONData() {
		return null;
	}

	public void refresh() throws WRException {
		initUIElements();
		super.bindsUIElements(true);

		ViewLogic vl = V.getViewLogic("fontlist");
		if (vl != null) {
			// The iteration count equals the list size, so the template loops once per font; three
			// fonts give three iterations over "fontNames".
			vl.setIterations(fontNames.size());
			vl.putContextValue("fontNames", fontNames);
		}
	}

	private void initFontNames() throws WRException {
		fontNames = new ArrayList();

		List names = WRPTClientContext.getSupportedFontNames();
		int size = names.size();
		for (int i = 0; i < size; i++) {
			FontName fontName = (FontName) names.get(i);
			OptionEx optionEx = new OptionEx(fontName.getName());
			// Each option's index equals its position in the list, which matches the loop
			// iteration.
			optionEx.setIndex(i);
			fontNames.add(optionEx);
		}
	}
}
