/*
 * Hands all request handling to the inherited doAction0 without any handling of its own.
 */
package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetLinkConditionAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest req, ServletResponse response) {
		return super.doAction0(req, response);
	}
}
