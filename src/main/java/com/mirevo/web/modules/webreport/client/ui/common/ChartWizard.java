/*
 * Defines an InsertingWizzard set up with the type "Chart" and its own class name, with no
 * behavior of its own.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;

public class ChartWizard extends InsertingWizzard {
	public ChartWizard(WRPTCActionEnv env) throws WRException {
		super(env, "Chart", ChartWizard.class.getName());
	}
}
