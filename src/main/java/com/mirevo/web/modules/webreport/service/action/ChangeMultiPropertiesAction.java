package com.mirevo.web.modules.webreport.service.action;

/**
 * Sets the properties of several components at once (each property names its component), as
 * {@link ChangePropertiesAction} does.
 */
public class ChangeMultiPropertiesAction extends ChangePropertiesAction {
}
