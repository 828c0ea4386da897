/*
 * Fetches map data for the component named by "jrd_comp". The whole "jrd_objdef" text is forwarded
 * inside a "GMapAdapter" adapter info. Both parameters are required, and either one missing gives
 * code 524293. The service result object is written under "data" as returned.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.GMapDataResult;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetGoogleMapDataAction extends WRPTCAbstractAction 
{
	public int doAction(ServletRequest request, ServletResponse response)
	{
		try 
		{
			checkActionEnv(request);
		} 
		catch (WRException e) 
		{
			return super.writeErrorMessage(response, e, locale);
		}
		
		GMapDataResult rObj = null;
		String jrd_comp = (String)reqParams.get("jrd_comp");
		if(jrd_comp == null) 
		{
			WRException e = new WRException(524293);
			Logger.logE(e);
			return super.writeErrorMessage(response, e, locale);
		}
		
		// component Definition to be passed between Server side and DataAdapter.
		String  jrd_objdef = (String)reqParams.get("jrd_objdef");
		if(jrd_objdef == null)
		{
			WRException e = new WRException(524293);
			Logger.logE(e);
			return super.writeErrorMessage(response, e, locale);
		}
		
		// Unlike the crosstab actions, this adapter info carries the whole definition.
		AdapterInfoImpl ainfo = new AdapterInfoImpl("GMapAdapter");
		ainfo.setProperty("jrd_objdef", jrd_objdef);
		// The service is reached through getWebReportService() rather than WRS. There is no try
		// block, so an exception thrown here propagates out of doAction.
		final Result r = super.getWebReportService().getGoogleMapData(tid, channel_id, null, jrd_comp, ainfo);
		if(r.isOK())
		{
			rObj = (GMapDataResult)r.getResultObject();
		}
		else
		{
			WRException we = r.getException();
			Logger.logE(we);
			return super.writeErrorMessage(response, we, locale);
		}
		
		// rObj is put into the message directly, with no toJSONObject step as the crosstab actions
		// have.
		return super.writeMessage(response, new Message(new ResultObjectImpl("data",  rObj), locale));
	}
}
