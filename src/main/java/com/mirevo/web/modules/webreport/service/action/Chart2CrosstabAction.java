package com.mirevo.web.modules.webreport.service.action;

/**
 * Replaces the chart jrd_comp by a crosstab from its definition (jrd_objdef, a CrosstabDef), over the chart's data.
 */
public class Chart2CrosstabAction extends InsertDCAction {
}
