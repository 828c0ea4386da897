/*
 * Defines a re-entering wizard for crosstab formatting. It passes the type "Crosstab" and its own
 * class name to WrptWizard4ReEnter and adds nothing else.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.wizard.WrptWizard4ReEnter;

public class CrosstabFormatWizard extends WrptWizard4ReEnter {
	public CrosstabFormatWizard(WRPTCActionEnv env) throws WRException {
		super(env, "Crosstab", CrosstabFormatWizard.class.getName());
	}
}
