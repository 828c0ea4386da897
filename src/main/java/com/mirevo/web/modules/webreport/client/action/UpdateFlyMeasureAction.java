/*
 * Hands the request unchanged to the inherited doAction0 and returns whatever status that
 * produces, with no extra handling.
 */
package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class UpdateFlyMeasureAction extends WRPTCAbstractAction {
    public int doAction(final ServletRequest request, final ServletResponse response) {
        return super.doAction0(request, response);
    }
}
