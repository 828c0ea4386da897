/*
 * Renders the built-in filter control field selector as an HTML page. After the environment check,
 * it builds a BuildInFilterCtrlFieldSelector on a WRPTCActionEnvImpl and refreshes it. It then
 * fills the page title, terminal id, channel id and NLS dictionary into the view logic and writes
 * the template to the response. Failures go to writeErrorPage; success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.BuildInFilterCtrlFieldSelector;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenBuildInFilterCtrlAction extends WRPTCAbstractAction
{
  public int doAction(ServletRequest req, ServletResponse res)
  {
    try {
      checkActionEnv(req);
    } catch (WRException ex) {
      return writeErrorPage(res, ex);
    }

    WRPTCActionEnvImpl aEnv = new WRPTCActionEnvImpl(this.win, this.Aparam);
    // Set before getWriter is called, so the page is written as UTF-8.
    res.setContentType("text/html; charset=utf-8");

    try
    {
      BuildInFilterCtrlFieldSelector d = new BuildInFilterCtrlFieldSelector(aEnv);
      d.refresh();
      Templates t = d.getTemplate();
      ViewLogic vl = d.getViewLogic();

      // Each named view logic is filled only if the template defines it, so a template without
      // title, terminal, channel or NLSDict still renders.
      ViewLogic rvl = vl.getViewLogic("title");
      if (rvl != null) rvl.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.FieldSelector", this.win.getNLSProvider()));

      rvl = vl.getViewLogic("terminal");
      if (rvl != null) rvl.setValue(this.tid);
      rvl = vl.getViewLogic("channel");
      if (rvl != null) rvl.setValue(this.channel_id);

      rvl = vl.getViewLogic("NLSDict");
      if (rvl != null) rvl.setValue(this.win.getDictionary());

      TemplateAssembler.write(res.getWriter(), t, vl);
    }
    catch (IOException ex)
    {
      WRException e = new WRException(131073, ex);
      Logger.logE(e);
      return writeErrorPage(res, e);
    }
    catch (WRException ex) {
      Logger.logE(ex);
      return writeErrorPage(res, ex);
    }

    return 0;
  }
}
