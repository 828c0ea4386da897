package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.ID;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Action for load the anchor definition of the resource. 
 */
public class LoadLinkAnchorAction extends WRPTCAbstractAction
{
  /**
   * Creates a new LoadLinkAnchorAction
   */
  public LoadLinkAnchorAction() 
  {
  }

  /**
   * Do action for load link anchor definition of the report
   */
  public int doAction(ServletRequest req, ServletResponse res)
  {
    try {
      checkActionEnv(req);//check action environment
    }
    catch (WRException e) {
      return writeErrorMessage(res, e, locale);//write error message
    }
    
    // A missing jrd_comp is passed on as null, and the service decides how to handle it.
    String compId = (String)this.Aparam.getParameter("jrd_comp");
    
    LinkAnchorDef anchorDef = null;
    try {
      anchorDef = loadLinkAnchorDef(tid, channel_id, compId);
    } catch (WRException e) {
      // Service errors are logged and sent back unchanged.
      Logger.logE(e);
      return super.writeErrorMessage(res, e, this.locale);
    }
    catch (Throwable throwable) {
      // Any other failure, including runtime errors, is wrapped so the client always receives a
      // WRException.
      WRException e = new WRException(16711681, throwable);
      Logger.logE(e);
      return super.writeErrorMessage(res, e, this.locale);
    }
    //write message to client
    return writeMessage(res, new Message(anchorDef, this.locale));
  }

  /**
   * Unwraps a service result. A failed result rethrows its own exception, and a successful one
   * must hold a LinkAnchorDef.
   */
  private LinkAnchorDef loadLinkAnchorDef(ID tid, ID channelId, String compId)
    throws WRException
  {
    //get the link anchor definition of the report.
    Result r = getWebReportService().getLinkAnchorDef(tid, channelId, compId);
    //check the error while get the link anchor definition of the report.
    if (!(r.isOK())) {
      throw r.getException();
    }
    return ((LinkAnchorDef)r.getResultObject());
  }
}
