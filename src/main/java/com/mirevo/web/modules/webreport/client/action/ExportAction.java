/*
 * Hands the whole request to the inherited doAction0 and returns its status code unchanged.
 */
package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class ExportAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest req, ServletResponse resp) {
        return super.doAction0(req, resp);
    }
}
