package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.GroupProperties;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/******************************************************************************
 * Page transition action for the Group Properties dailog.
 *****************************************************************************/
public final class OpenGroupPropertiesAction extends WRPTCAbstractAction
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
        // Returns 0 only after the dialog page is written; each failure path returns the code from
        // writeErrorPage.
        WRException errEx;
        
        try
        {
            // Runs before reqParams, win or Aparam are read below. A failed check reaches the
            // error page without being logged, unlike the later failures.
            checkActionEnv(servletRequest);
        }
        catch(WRException e)
        {
            return writeErrorPage(servletResponse, e);
        }

        ID windowID = getWindowID();
        ID channelID = getChannelID();
        // Null when the request carries no jrd_comp; passed to the dialog unchanged.
        String comp  = (String)reqParams.get("jrd_comp");
        
        Locale locale = getWindowManager().getWindow(windowID).getUserInfo().getLocale();
        // Must precede getWriter, because the writer's charset comes from the content type set at
        // that point.
        servletResponse.setContentType("text/html; charset=utf-8");
		
		try
		{
			GroupProperties groupProperties = new GroupProperties(locale, windowID, channelID, null, comp);
		            
			Templates t = groupProperties.getTemplate();
			ViewLogic v = groupProperties.getViewLogic();

		   	ViewLogic vlTitle = v.getViewLogic("title");
		   	// The title and help slots are optional in the template; each is filled only when
		   	// present.
		   	if( vlTitle != null )
		        vlTitle.setValue(WRPTClientContext.getPageTitle(GroupProperties.class.getName(), win.getNLSProvider()));
		
		   	// Help link is the servlet prefix, then "help", then the dialog's help path, with no
		   	// separator added.
		   	ViewLogic vlHelp = v.getViewLogic("help");
		   	if( vlHelp != null )
		      	vlHelp.setValue(Aparam.getParameter("jrd_servletPrefix")+"help"+WRPTClientContext.getHelpPath(GroupProperties.class.getName()));
		            
			TemplateAssembler.write(servletResponse.getWriter(), t, v);
        }
		catch(IOException e)
		{
		    // I/O failures become WRException code 131073 so they are logged and reported like the
		    // others.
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
