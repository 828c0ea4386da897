/*
 * Creates actions by reflection: the action name is appended to this class's package, the class is
 * loaded and built through its no-argument constructor, then initialised with the name and servlet
 * context. A class that cannot be found maps to error 524289, and any failure in construction,
 * cast or init maps to error 1.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCAction;

import javax.servlet.ServletContext;

/**
 * Factory that creates client actions by class name within this package.
 * 
 */
final public class WRPTCActionFactory {
  private static String PACKAGE_PREFIX;

  static {
    // Keeps the trailing dot, giving "com.mirevo.web.modules.webreport.client.action.".
    String packageName = WRPTCActionFactory.class.getName();
    PACKAGE_PREFIX = packageName.substring(0, packageName.lastIndexOf(".") + 1);
  }

  public static WRPTCAction createAction(String actionName, ServletContext context) throws WRException {
    // e.g. "WGotoPanelAction" resolves to that class in this package; a dotted name reaches a
    // subpackage.
    String className = PACKAGE_PREFIX + actionName;
    Class actionClass = null;
    try {
      actionClass = Class.forName(className);
    } catch (ClassNotFoundException nfe) {
      throw new WRException(524289, nfe);
    }

    WRPTCAction actionInstance = null;
    try {
      // A loaded class that does not implement WRPTCAction fails this cast, and the
      // ClassCastException is caught below with the other failures.
      actionInstance = (WRPTCAction) actionClass.newInstance();
      actionInstance.init(actionName, context);
    } catch (Exception e) {
      throw new WRException(1, e);
    }

    return actionInstance;
  }
}
