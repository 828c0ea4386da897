/*
 * Handles this request type by handing the request and response unchanged to the inherited
 * doAction0.
 */
package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class InsertParamControlAction extends WRPTCAbstractAction
{
  public int doAction(ServletRequest req, ServletResponse res)
  {
    return super.doAction0(req, res);
  }
}
