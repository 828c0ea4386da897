/*
 * Serves the image-insertion dialog as a UTF-8 HTML page. doAction first runs checkActionEnv, then
 * builds an action environment from the window and request parameters and adds the user's uploaded
 * resources to it as "imagelib". It then creates and refreshes the dialog, fills whichever
 * optional template slots exist, and hands the template and view logic to TemplateAssembler. Two
 * private helpers turn the request's placement parameters and the configured upload file types
 * into JSON text for slots. I/O, dialog and JSON failures are logged and answered with an error
 * page; a failed environment check returns its error page without logging.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.InsertImageDialog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/*****************************************************************************
 * Page transition action for the Insert Image dialog.
 ****************************************************************************/
public final class OpenInsertImageAction extends WRPTCAbstractAction
{

    /**************************************************************************
     * Perform action <code>doAction</code> method is called for the action with
     * the specified request parameters. Errors that occur during the action are
     * written to an error page.
     * 
     * @param servletRequest
     *            - request that the servlet received which has the encapsulated
     *            protocol from a client
     * @param servletResponse
     *            - response that the servlet received which has the
     *            encapsulated protocol to return to a client
     * @return Zero if no errors occured undet the request execution, an error
     *         code otherwise.
     *************************************************************************/
    @Override
    public int doAction(ServletRequest servletRequest, ServletResponse servletResponse)
    {
        // A failed check returns the error page's result at once, so no environment, content type
        // or dialog work happens for a rejected request.
        try
        {
            checkActionEnv(servletRequest);
        }
        catch (WRException e)
        {
            return writeErrorPage(servletResponse, e);
        }
        
        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

        String from_wizard = (String) Aparam.getParameter("jrd_from_wizard");
        
        servletResponse.setContentType("text/html; charset=utf-8");
        
        try
        {
            // The resource list must be in env before the dialog is built from env and refreshed,
            // so the dialog sees the user's uploaded images.
            env.put("imagelib", WRPTClientContext.getUserUploadResources(servletRequest, user.getUserID()));
            InsertImageDialog dialog = new InsertImageDialog(env);
            // The template and view logic are read only after refresh, in this order.
            dialog.refresh();
            Templates t = dialog.getTemplate();
            ViewLogic v = dialog.getViewLogic();

            // Each slot lookup may return null when the template lacks that slot; such slots are
            // skipped rather than treated as errors.
            ViewLogic vlTitle = v.getViewLogic("title");
            if (vlTitle != null)
            {
                String title = WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.InsertImageDialog", win.getNLSProvider());
                vlTitle.setValue(title);
            }
            
			ViewLogic vlTerminal = v.getViewLogic("terminal");
			if(vlTerminal != null)
				vlTerminal.setValue(tid);

			ViewLogic vlChannel = v.getViewLogic("channel");
			if(vlChannel != null)
				vlChannel.setValue(channel_id);
				
			ViewLogic vlFromWizard = v.getViewLogic("from_wizard");
			if(vlFromWizard != null)
			{
				// The wizard flag comes from the request and is HTML-encoded before it goes into
				// the page; a missing flag becomes an empty string so the slot never keeps a stale
				// value.
				if(from_wizard !=null)
					vlFromWizard.setValue(OpenErrorPageAction.encodeHtml(from_wizard));
				else
					vlFromWizard.setValue("");
			}

            ViewLogic vlParamList = v.getViewLogic("paramList");
            if (vlParamList != null)
                vlParamList.setValue(buildParamsJson(Aparam).toString());

            ViewLogic vlUploadTypes = v.getViewLogic("uploadTypes");
            if (vlUploadTypes != null)
                vlUploadTypes.setValue(uploadTypesArray().toString());
            
            
            TemplateAssembler.write(servletResponse.getWriter(), t, v);
        }
        catch (IOException e)
        {
            // I/O failures, such as from getWriter or the write itself, are wrapped with their own
            // code so they reach the same logging and error-page path as dialog errors.
            WRException errEx = new WRException(131073, e);
            Logger.logE(errEx);
            return writeErrorPage(servletResponse, errEx);
        }
        catch (WRException e)
        {
            Logger.logE(e);
            return writeErrorPage(servletResponse, e);
        }
        catch(JSONException e)
        {
            // JSON building errors from buildParamsJson are wrapped here with a separate code
            // before logging.
            WRException errEx = new WRException(196609, e);
            Logger.logE(errEx);
            return writeErrorPage(servletResponse, errEx);
        }

        return 0;
    }

    /**
     * Always writes jrd_comp, jrd_sheet, jrd_x and jrd_y, but adds jrd_offset and jrd_line_type
     * only when present. For example, comp "c1", sheet "s", x "10" and y "20" with no offset give
     * {"jrd_comp":"c1","jrd_sheet":"s","jrd_x":"10","jrd_y":"20"}. The parameter shadows the field
     * of the same name.
     */
    private JSONObject buildParamsJson(ActionParameter Aparam) throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("jrd_comp", Aparam.getParameter("jrd_comp"));
        json.put("jrd_sheet", Aparam.getParameter("jrd_sheet"));
        json.put("jrd_x", Aparam.getParameter("jrd_x"));
        json.put("jrd_y", Aparam.getParameter("jrd_y"));
        String jrd_offset = (String) Aparam.getParameter("jrd_offset");
        if (jrd_offset != null)
            json.put("jrd_offset", jrd_offset);
        String jrd_line_type = (String) Aparam.getParameter("jrd_line_type");
        if (jrd_line_type != null)
            json.put("jrd_line_type", jrd_line_type);
        return json;
    }

    /**
     * Copies the configured extensions into a JSON array in their given order; an empty list
     * yields "[]".
     */
    private JSONArray uploadTypesArray()
    {
        JSONArray json = new JSONArray();
        String exts[] = WRPTClientContext.getUploadFileTypes();
        for (String ext : exts)
        {
            json.put(ext);
        }
        return json;
    }

}
