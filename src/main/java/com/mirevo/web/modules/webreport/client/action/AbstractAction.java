/*
 * Package-local base action whose environment check only defers to the parent's check.
 */
package com.mirevo.web.modules.webreport.client.action;

public class AbstractAction extends com.mirevo.web.client.action.AbstractAction {

    protected void checkActionEnv() {
        super.checkActionEnv();
    }
}
