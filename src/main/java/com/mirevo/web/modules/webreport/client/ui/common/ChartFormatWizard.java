/*
 * Defines a re-entering wizard for chart formatting. It passes the type "Chart" and its own class
 * name to WrptWizard4ReEnter and adds nothing else.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.wizard.WrptWizard4ReEnter;

public class ChartFormatWizard extends WrptWizard4ReEnter {
	public ChartFormatWizard(WRPTCActionEnv env) throws WRException {
		super(env, "Chart", ChartFormatWizard.class.getName());
	}
}
