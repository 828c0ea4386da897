/*
 * Defines an InsertingWizzard set up with the type "Crosstab" and its own class name, with no
 * behavior of its own.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;

public class CrosstabWizard extends InsertingWizzard {
	public CrosstabWizard(WRPTCActionEnv env) throws WRException {
		super(env, "Crosstab", CrosstabWizard.class.getName());
	}
}
