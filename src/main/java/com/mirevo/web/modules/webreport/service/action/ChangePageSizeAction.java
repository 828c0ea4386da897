package com.mirevo.web.modules.webreport.service.action;

/**
 * Applies the page setup dialog's PageDef (jrd_objdef) to the current report, as the wizard's page setup does.
 */
public class ChangePageSizeAction extends WApplyPageSetupAction {
}
