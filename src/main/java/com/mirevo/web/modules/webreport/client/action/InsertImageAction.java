/*
 * Handles an image insert. It checks the action environment, parses jrd_objdef into an ImageDef,
 * and, when its type is 0, saves the named file from the temporary path to the user's ad hoc
 * resources. Wizard requests then get an empty ResultImpl; others get the ActionResult of
 * WRS.doAction. Each failure is logged and written back at once, so a step runs only if the steps
 * before it succeeded.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ImageDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;

public final class InsertImageAction extends WRPTCAbstractAction
{
  public int doAction(ServletRequest req, ServletResponse res)
  {
    WRException exception = null;

    try {
      checkActionEnv(req);
    }
    catch (WRException e) {
      return writeErrorMessage(res, e, locale);
    }
    String objdefStr = (String)Aparam.getParameter("jrd_objdef");
    if (objdefStr == null) {
      exception = new WRException(524293, "The jrd_objdef can not be null.");
      Logger.logE(exception);
      return writeErrorMessage(res, exception, locale);
    }

    ImageDef imageDef = null;
    try {
      imageDef = ImageDef.parse(objdefStr);
    }
    catch (JSONException e) {
      exception = new WRException(196610, e);
      Logger.logE(exception);
      return writeErrorMessage(res, exception, locale);
    }

    if (imageDef.getType() == 0) {
      AdhocResourceManager arm = UserDataToolkit.getAdhocResourceManager(WRPTClientContext.getHttpRptServer(req));
      String fname = imageDef.getImageName();
      String tmpPath = getTemporaryPath();
      // The name is joined to the temporary path as plain text, so it is not checked until
      // isInFolder resolves it.
      String fpath = tmpPath + fname;
      FileInputStream fis = null;
      try {
        // A path resolving outside the temporary folder gives the same error as a file that cannot
        // be opened.
        if (!isInFolder(tmpPath, fpath)) {
          throw new FileNotFoundException(fname);
        }
        fis = new FileInputStream(fpath);
      }
      catch (FileNotFoundException e) {
        exception = new WRException(65538, e);
        Logger.logE(exception);
        return writeErrorMessage(res, exception, locale);
      }

      try
      {
        arm.saveFile(user.getUserID(), "", fname, fis);
      }
      catch (Exception e)
      {
        exception = new WRException(262155, e);
        Logger.logE(exception);
        return writeErrorMessage(res, exception, locale);
      }
      finally
      {
        try {
          // fis cannot be null here, since a failed open returned above; close errors are ignored
          // because the outcome is already decided.
          fis.close();
        }
        catch (Exception ignored) {
        }
      }
    }

    // Wizard requests stop here, after any upload, without calling WRS.doAction.
    if (Aparam.getParameter("jrd_from_wizard") != null) {
      return super.writeResultMessage(res, new ResultImpl(), locale);
    }

    ActionResult rt = null;
    try {
      rt = WRS.doAction(this.tid, this.channel_id, this.Aparam);
    }
    catch (RuntimeException e) {
      exception = new WRException(131074, e);
      Logger.logE(exception);
      return super.writeErrorMessage(res, exception, locale);
    }

    return super.writeResultMessage(res, rt, locale);
  }

  /**
   * True only when path, once canonical, lies under the folder named by base. Appending x and
   * taking the parent turns /tmp/wr/ into /tmp/wr, and turns /tmp/wr/pre into /tmp/wr as well. The
   * added separator keeps /tmp/wrx/a from matching /tmp/wr. So /tmp/wr/../etc/a resolves to
   * /tmp/etc/a and gives false; an IOException also gives false.
   */
  private static boolean isInFolder(String base, String path)
  {
    try {
      File dir = new File(base + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
      String target = new File(path).getCanonicalPath();
      String dirPath = dir.getPath();
      if (!dirPath.endsWith(File.separator)) {
        dirPath = dirPath + File.separator;
      }
      return target.startsWith(dirPath);
    }
    catch (IOException e) {
      return false;
    }
  }
}
