package com.mirevo.web.modules.webreport.service.action;

/**
 * Replaces the crosstab jrd_comp by a chart from its definition (jrd_objdef, a ChartDef), over the crosstab's data.
 */
public class Crosstab2ChartAction extends InsertDCAction {
}
