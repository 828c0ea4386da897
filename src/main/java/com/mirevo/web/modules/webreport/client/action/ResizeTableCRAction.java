/*
 * Delegates the whole request to the inherited doAction0 routine and adds no logic of its own.
 */
package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class ResizeTableCRAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		return super.doAction0(request, response);
	}
}
