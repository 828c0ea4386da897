/*
 * Loads report information. After the action environment check, it parses the jrd_report and
 * jrd_catalog parameters into ResourceDef objects and asks WRS.getReportInfo for a ReportInfo. It
 * then sets the full-info flag and writes the object to the client as a Message. Parse errors,
 * failed results and thrown errors are each logged and written back as error messages.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Action for load report information. 
 */
public class LoadReportInfoAction extends WRPTCAbstractAction
{
  public int doAction(ServletRequest req, ServletResponse res) {
    try {
      checkActionEnv(req);
    }
    catch (WRException e) {
      return writeErrorMessage(res, e, locale);
    }
    String reportdefString = (String)Aparam.getParameter("jrd_report");
    String catalogdefString = (String)Aparam.getParameter("jrd_catalog");

    ResourceDef report = null;
    ResourceDef catalog = null;
    ReportInfo reportInfo = null;
    try {
    	// Both definitions must parse; a JSONException from either ends the action before the
    	// service is called.
    	report = ResourceDef.parse(reportdefString);
    	catalog = ResourceDef.parse(catalogdefString);
    }
    catch (JSONException e) {
      WRException exception = new WRException(196610, e);
      Logger.logE(exception);
      return writeErrorMessage(res, exception, locale);
    }
    try
    {
		Result r = WRS.getReportInfo(report, catalog, user);
	    // A failed Result carries its own WRException, which is logged and returned instead of a
	    // ReportInfo.
	    if (!(r.isOK())) {
	      WRException exception = r.getException();
	      Logger.logE(exception);
	      return writeErrorMessage(res, exception, locale);
	    }
	    reportInfo = (ReportInfo)r.getResultObject();
	  } catch (WRException e) {
	    Logger.logE(e);
	    return super.writeErrorMessage(res, e, locale);
	  }
	  catch (Throwable t)
	  {
	    WRException e = new WRException(16711681, t);

	    Logger.logE(e);
	    return super.writeErrorMessage(res, e, locale);
	  }
	  
	  // jrd_fullinfo is read from the servlet request, not Aparam; a missing value or anything
	  // other than true gives false.
	  reportInfo.setFullInfo(Boolean.parseBoolean(req.getParameter("jrd_fullinfo")));
	  
    return super.writeMessage(res, new Message(reportInfo, locale));
  }
}
