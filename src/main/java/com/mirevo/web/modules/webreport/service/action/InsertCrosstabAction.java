package com.mirevo.web.modules.webreport.service.action;

/**
 * Inserts a crosstab from its definition (jrd_objdef, a CrosstabDef) into the container jrd_comp at jrd_x, jrd_y.
 */
public class InsertCrosstabAction extends InsertDCAction {
}
