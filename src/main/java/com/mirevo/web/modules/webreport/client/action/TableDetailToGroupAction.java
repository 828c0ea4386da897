/*
 * Hands the request unchanged to the inherited doAction0 and returns whatever status that
 * produces.
 */
package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class TableDetailToGroupAction extends WRPTCAbstractAction {
    public int doAction(final ServletRequest request, final ServletResponse response) {
        return doAction0(request, response);
    }
}
