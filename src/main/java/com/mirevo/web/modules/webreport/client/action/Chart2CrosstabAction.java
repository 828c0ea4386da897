/*
 * Passes the whole request to the inherited doAction0, adding no parameters, checks or response
 * handling of its own.
 */
package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class Chart2CrosstabAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest req, ServletResponse res) {
        return super.doAction0(req, res);
    }
}
