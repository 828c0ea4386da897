package com.mirevo.web.modules.webreport.service.action;

/**
 * Filters every data component in jrd_comp (default: the report body) by the browser's expression in jrd_objdef, as
 * BrowserFilterAction does for one.
 */
public class OnScreenFilterAction extends BrowserFilterAction {
}
