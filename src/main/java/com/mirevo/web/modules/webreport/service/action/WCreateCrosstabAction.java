package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentDef;

/**
 * Inserts a crosstab from its definition (jrd_objdef) into the tabular cell jrd_comp.
 */
public class WCreateCrosstabAction extends WCreateDCAction {

	ComponentDef getComponentDef(String jsonStr) throws WRException {
		return InsertDCAction.parseDef(jsonStr, "CrosstabDef");
	}
}
