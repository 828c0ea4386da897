package com.mirevo.web.modules.webreport.service.action;

/**
 * Sets the properties of a tabular cell, as {@link ChangePropertiesAction} does.
 */
public class TabularCellPropertiesAction extends ChangePropertiesAction {
}
