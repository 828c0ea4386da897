package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class ChangePropertiesAction extends WRPTCAbstractAction {
    /**
     * No steps of its own; the inherited doAction0 does the work.
     */
    public int doAction(ServletRequest rq, ServletResponse rs) {
        return doAction0(rq, rs);
    }
}
