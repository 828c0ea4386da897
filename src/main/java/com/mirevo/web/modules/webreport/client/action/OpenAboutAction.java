/*
 * Renders the about dialog as an HTML page. After the environment check, it builds an AboutDialog
 * on a WRPTCActionEnvImpl made from win and Aparam, refreshes it, and writes its template and view
 * logic to the response. Failures go to writeErrorPage; success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.ui.common.AboutDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenAboutAction extends WRPTCAbstractAction
{
  public int doAction(ServletRequest req, ServletResponse res)
  {
    WRException e = null;
    try {
      checkActionEnv(req);
    } catch (WRException ex) {
      return writeErrorPage(res, ex);
    }

    WRPTCActionEnvImpl aEnv = new WRPTCActionEnvImpl(this.win, this.Aparam);

    // Set before getWriter is called, so the writer encodes the page as UTF-8.
    res.setContentType("text/html; charset=utf-8");
    try {
      AboutDialog d = new AboutDialog(aEnv);
      d.refresh();

      Templates t = d.getTemplate();
      ViewLogic vl = d.getViewLogic();

      TemplateAssembler.write(res.getWriter(), t, vl);
    }
    catch (IOException ex) {
      // A writer failure is wrapped in a WRException so it can be shown through the same error
      // page.
      e = new WRException(131073, ex);
      Logger.logE(e);
      return writeErrorPage(res, e);
    } catch (WRException ex) {
      Logger.logE(ex);
      return writeErrorPage(res, ex);
    }

    return 0;
  }
}
