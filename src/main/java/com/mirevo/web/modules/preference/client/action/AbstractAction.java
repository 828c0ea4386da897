/*
 * Module base action whose environment check only delegates to the shared parent check.
 */
package com.mirevo.web.modules.preference.client.action;

public class AbstractAction extends com.mirevo.web.client.action.AbstractAction {
    protected void checkActionEnv() {
        super.checkActionEnv();
    }
}
