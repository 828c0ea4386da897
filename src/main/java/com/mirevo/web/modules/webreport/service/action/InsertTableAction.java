package com.mirevo.web.modules.webreport.service.action;

/**
 * Inserts a table from its definition (jrd_objdef, a TableDef) into the container jrd_comp at jrd_x, jrd_y.
 */
public class InsertTableAction extends InsertDCAction {
}
