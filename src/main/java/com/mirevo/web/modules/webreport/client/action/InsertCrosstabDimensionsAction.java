/*
 * Passes the request straight to the inherited doAction0, adding no parameter checks or error
 * handling of its own.
 */
package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class InsertCrosstabDimensionsAction extends WRPTCAbstractAction {
	public InsertCrosstabDimensionsAction() {
		super();
	}

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		return super.doAction0(req, res);
	}
}
