/*
 * Configures WrptWizard4ReEnter for the table component type, passing this class's name as the
 * class name argument.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.wizard.WrptWizard4ReEnter;

public class TableFormatWizard extends WrptWizard4ReEnter {
    public TableFormatWizard(WRPTCActionEnv env) throws WRException {
        super(env, InsertingWizzard.COMP_TYPE_TABLE, TableFormatWizard.class.getName());
    }
}
