package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.ID;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Action for loading the link definition of the resource. 
 */
public class LoadLinkDefAction extends WRPTCAbstractAction
{
  /**
   * Creates a new LoadLinkDefAction
   */
  public LoadLinkDefAction()
  {
  }

  /**
   * Do action for load the link definition and the anchor definition of the link.
   */
  public int doAction(ServletRequest req, ServletResponse res)
  {
    try {
      checkActionEnv(req);//check action environment.
    }
    catch (WRException e) {
      return writeErrorMessage(res, e, locale);//write error message to client.
    }

    String linkId = (String)this.Aparam.getParameter("jrd_comp");
    // jrd_objdef is read here as pageNo.
    String pageNo = (String)this.Aparam.getParameter("jrd_objdef");
    
    String axis = (String)this.Aparam.getParameter("jrd_axis");
    // A missing or non-numeric jrd_axis leaves -1. Integer.parseInt(null) throws too and is caught
    // the same way.
    int i_axis = -1;
    try{
    	i_axis = Integer.parseInt(axis);
    }catch(Exception e){
    }

    LinkDef linkDef = null;
    LinkAnchorDef anchorDef = null;
    try {
      // Both definitions are looked up with the same id. If either fails, only the error is
      // written and no partial result is sent.
      linkDef = loadLinkDef(tid,channel_id,linkId, i_axis);//get link definition
      anchorDef = loadLinkAnchorDef(tid, channel_id, linkId);//get anchor definition
    }
    catch (WRException e) {
      Logger.logE(e);
      return super.writeErrorMessage(res, e, this.locale);
    }
    catch (Throwable th) {
      WRException e = new WRException(16711681, th);
      Logger.logE(e);
      return super.writeErrorMessage(res, e, this.locale);
    }
    ResultObjectImpl result =  new ResultObjectImpl();
    // The client reads the two parts back under the keys "anchorDef" and "linkDef".
    result.put("anchorDef", anchorDef);//add anchor info to result.
    result.put("linkDef", linkDef);//add link info to result.
  
    return writeMessage(res, new Message(result, this.locale));//write message for client.
  }
  
  /**
   * The axis is passed through as a varargs array, so one call site gives an array of length one.
   */
  private LinkDef loadLinkDef(ID tid, ID channelId, String linkId, int... i_axis)
    throws WRException
  {
    Result r = getWebReportService().getLinkDef(tid, channelId, linkId, i_axis);//get the link definition of the report.
    // A failed result rethrows its own exception instead of returning null.
    if (!(r.isOK())) {//check the error for load the link definition of report.
      throw r.getException();
    }
    return ((LinkDef)r.getResultObject());
  }
  
  private LinkAnchorDef loadLinkAnchorDef(ID tid, ID channelId, String linkId)
    throws WRException
  {
    Result r = getWebReportService().getLinkAnchorDef(tid, channelId, linkId);//get the anchor definition of the report.
    if (!(r.isOK())) {
      throw r.getException();
    }
    return ((LinkAnchorDef)r.getResultObject());
  }
 
}
