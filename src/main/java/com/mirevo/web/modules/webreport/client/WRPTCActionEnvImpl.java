/*
 * Per-invocation environment that pairs a ReportWindow with its ActionParameter and a lazily
 * created attribute map. The NLS provider comes from the window when one is present, and the web
 * report service always comes from WRPTClientContext.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.WebReportService;

import java.util.HashMap;

public final class WRPTCActionEnvImpl implements WRPTCActionEnv {
  private ReportWindow reportWindow;
  private ActionParameter actionParameter;
  /**
   * Created on the first put; until then get returns null for every key.
   */
  private HashMap attributes;
  
  public WRPTCActionEnvImpl(ReportWindow reportWindow, ActionParameter actionParameter) {
    this.reportWindow = reportWindow;
    this.actionParameter = actionParameter;
  }

  public ReportWindow getReportWindow() {
    return reportWindow;
  }

  /**
   * Without a window, falls back to WRPTClientContext's provider, looked up with a null argument.
   */
  public NLSProvider getNLSProvider() {
    return reportWindow != null ?  reportWindow.getNLSProvider() : WRPTClientContext.getNLSProvider(null);
  }
  
  public ActionParameter getActionParameter() {
    return actionParameter;
  }
  
  public Object get(String key) {
    return attributes != null ? attributes.get(key) : null;
  }

  public void put(String key, Object value) {
    if (attributes == null) {
      attributes = new HashMap();
    }
    attributes.put(key, value);
  }

  public WebReportService getWebReportService() throws WRException {
    return WRPTClientContext.getWebReportService();
  }
}
