package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.WebReportService;

/**
 * Context handed to one action invocation: its window, its parameters, a key-value attribute
 * store, the web report service and an NLSProvider.
 */
public interface WRPTCActionEnv {
  /**
   * @return ReportWindow instance the action invocation is associated with. 
   */
  ReportWindow getReportWindow();

  /**
   * @return ActionParameter used in the action invocation. 
   */
  ActionParameter getActionParameter();
  
  /**
   * To get environmental variable.
   * 
   * @param key The key of attribute.
   */
  Object get(String key);

  /**
   * To set environmental variable.
   * 
   * @param key The key of attribute.
   */
  void put(String key, Object value);

  /**
   * @return WebReportService used in the invocation. 
   */
  WebReportService getWebReportService() throws WRException;
  
  /**
   * @return NLSProvider instance. 
   */
  NLSProvider getNLSProvider();
}
