/*
 * Hands all request handling to the inherited doAction0, adding no checks or parameters of its
 * own.
 */
package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GetFilterControlDefAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		return super.doAction0(request, response);
	}
}
