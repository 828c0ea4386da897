package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.HeaderProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/******************************************************************************
 * Page transition action for the Header Properties dailog.
 *****************************************************************************/
public final class OpenHeaderPropertiesAction extends WRPTCAbstractAction 
{	
    /**************************************************************************
     * Peform action <code>doAction</code> method is called for the action with
     * the specified request parameters. Errors that occur during the action 
     * are written to an error page.
     *  
     * @param   servletRequest - request that the servlet received which has the 
     *                encapsulated protocol from a client
     * @param   servletResponse - response that the servlet received which has 
     *                the encapsulated protocol to return to a client
     * @return  Zero if no errors occured undet the request execution, an error
     *          code otherwise.
     *************************************************************************/
	@Override
	public int doAction(ServletRequest servletRequest, ServletResponse servletResponse)
    {
        // Returns 0 only when the dialog page was written; every failure returns the code from
        // writeErrorPage instead.
        WRException errEx;
        
        try
        {
            // Runs before reqParams, win or Aparam are read below. A failed check goes to the
            // error page unlogged, unlike the later failures.
            checkActionEnv(servletRequest);
        }
        catch(WRException e)
        {
            return writeErrorPage(servletResponse, e);
        }
        
        ID windowID = getWindowID();
        ID channelID = getChannelID();
        // Null when the request has no jrd_comp; it is passed to the dialog as is.
        String comp  = (String)reqParams.get("jrd_comp");
        
        Locale locale = getWindowManager().getWindow(windowID).getUserInfo().getLocale();
        // Set before getWriter is called, since the writer takes its charset from the content type
        // at that moment.
        servletResponse.setContentType("text/html; charset=utf-8");
		
        try
		{
		    HeaderProperties headerProperties = new HeaderProperties(locale, windowID, channelID, null, comp);
		            
		    Templates t = headerProperties.getTemplate();
		    ViewLogic v = headerProperties.getViewLogic();

		   	ViewLogic vlTitle = v.getViewLogic("title");
		   	// The title and help slots are optional in the template and are filled only when they
		   	// exist.
		   	if( vlTitle != null )
		        vlTitle.setValue(WRPTClientContext.getPageTitle(HeaderProperties.class.getName(), win.getNLSProvider()));
		
		   	// Help link is the servlet prefix, "help" and the dialog's help path joined with no
		   	// separator added here.
		   	ViewLogic vlHelp = v.getViewLogic("help");
		   	if( vlHelp != null )
		      	vlHelp.setValue(Aparam.getParameter("jrd_servletPrefix")+"help"+WRPTClientContext.getHelpPath(HeaderProperties.class.getName()));
		            
		    TemplateAssembler.write(servletResponse.getWriter(), t, v);
		}
		catch(IOException e)
		{
	    	// Wrapped with code 131073 so an I/O failure is logged and reported like the other
	    	// errors.
	    	errEx = new WRException( 131073, e );
		    Logger.logE(errEx);
		    return writeErrorPage(servletResponse, errEx);
		}
		catch (WRException e)
		{
		    Logger.logE(e);
		    return writeErrorPage(servletResponse, e);
		}
		
		return 0;
    }

}
