package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentDef;

/**
 * Inserts a chart from its definition (jrd_objdef) into the tabular cell jrd_comp.
 */
public class WCreateChartAction extends WCreateDCAction {

	ComponentDef getComponentDef(String jsonStr) throws WRException {
		return InsertDCAction.parseDef(jsonStr, "ChartDef");
	}
}
