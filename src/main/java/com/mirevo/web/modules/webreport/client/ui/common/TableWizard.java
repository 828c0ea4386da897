/*
 * Fixes InsertingWizzard to the table kind, so its build creates a TablePanel and a TableDef under
 * this class's name.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;

public class TableWizard extends InsertingWizzard {
    public TableWizard(WRPTCActionEnv env) throws WRException {
        super(env, InsertingWizzard.COMP_TYPE_TABLE, TableWizard.class.getName());
    }
}
