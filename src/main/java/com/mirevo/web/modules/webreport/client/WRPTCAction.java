/*
 * Contract for a servlet-level report action: initialised with an ID and servlet context, with
 * hooks before and after doAction.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.Action;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public interface WRPTCAction extends Action {
  void init(String actionId, ServletContext servletContext);
  
  boolean isRestricted();
  void beforeAction(ServletRequest request, ServletResponse response);
  /**
   * Receives an int error code of the kind doAction returns.
   */
  void afterAction(int errorCode, ServletRequest request, ServletResponse response);
  int doAction(ServletRequest request, ServletResponse response);
}
