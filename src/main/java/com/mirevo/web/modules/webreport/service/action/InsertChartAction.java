package com.mirevo.web.modules.webreport.service.action;

/**
 * Inserts a chart from its definition (jrd_objdef, a ChartDef) into the container jrd_comp at jrd_x, jrd_y.
 */
public class InsertChartAction extends InsertDCAction {
}
