/*
 * Passes the request unchanged to the inherited doAction0 routine and adds no logic here.
 */
package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class RunReportAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		return doAction0(request, response);
	}
}
