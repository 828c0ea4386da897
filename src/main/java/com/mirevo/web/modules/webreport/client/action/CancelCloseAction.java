/*
 * Cancels the task identified by tid once the environment check passes, then writes an empty
 * success result. If the check fails, the error is written and nothing is cancelled.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class CancelCloseAction extends WRPTCAbstractAction {

    public int doAction(ServletRequest request, ServletResponse response) {

        try {
            checkActionEnv(request);
        } catch (WRException wre) {
            return writeErrorMessage(response, wre, locale);
        }
        super.getTaskManager().cancelTask(tid);
        return super.writeResultMessage(response, new ResultImpl(), locale);
    }
}
