/*
 * Fetches the report resource tree for the current tid and channel_id from WRS.getReportResource
 * and writes the resulting JNode to the client as a Message. Failures are logged and written back
 * as error messages.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Action for load report resource. 
 */
public class LoadResourceAction extends WRPTCAbstractAction
{
  public int doAction(ServletRequest req, ServletResponse res)
  {
    try
    {
      checkActionEnv(req);
    }
    catch (WRException e) {
      return writeErrorMessage(res, e, locale);
    }
    
    JNode json = null;
    try {
      Result r = WRS.getReportResource(tid,channel_id,null, 2);
      // isOK is checked before the cast, so a failed Result returns its own exception instead.
      if (!(r.isOK())) {
        WRException exception = r.getException();
        Logger.logE(exception);
        return writeErrorMessage(res, exception, locale);
      }
      json = (JNode)r.getResultObject();
    } catch (WRException e) {
      Logger.logE(e);
      return super.writeErrorMessage(res, e, locale);
    }
    catch (Throwable t)
    {
      // Any other throwable, including a failed cast, is wrapped so the client still gets an error
      // message.
      WRException e = new WRException(16711681, t);

      Logger.logE(e);
      return super.writeErrorMessage(res, e, locale);
    }
    return writeMessage(res, new Message(json, locale));
  }
}
