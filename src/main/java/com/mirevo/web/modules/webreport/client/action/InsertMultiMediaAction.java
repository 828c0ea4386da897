/*
 * Handles a multimedia insert. It checks the action environment, parses jrd_objdef into a
 * MultiMediaDef, and, unless the file name is a URL, saves that file from the temporary path to
 * the user's ad hoc resources. Wizard requests then get an empty ResultImpl; others get the
 * ActionResult of WRS.doAction. Each failure is logged and written back at once, so later steps
 * run only after earlier ones succeed.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.MultiMediaDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.StringUtil;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;

public final class InsertMultiMediaAction extends WRPTCAbstractAction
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

    MultiMediaDef mediaDef = null;
    try {
      mediaDef = MultiMediaDef.parse(objdefStr);
    }
    catch (JSONException e) {
      exception = new WRException(196610, e);
      Logger.logE(exception);
      return writeErrorMessage(res, exception, locale);
    }

    AdhocResourceManager arm = UserDataToolkit.getAdhocResourceManager(WRPTClientContext.getHttpRptServer(req));
    String fname = mediaDef.getFileName();
    String tmpPath = getTemporaryPath();
    String fpath = tmpPath + fname;
    FileInputStream fis = null;

    // A URL names no local file, so nothing is read or saved for it and fis stays null.
    if (!StringUtil.isURL(fname)) {
      try {
        // The joined path must resolve inside the temporary folder; otherwise it is reported like
        // a missing file.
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
          // Reached only after a successful open, so fis is not null; close errors are ignored.
          fis.close();
        }
        catch (Exception ignored) {
        }
      }

    }

    // Wizard requests end here, after any upload, without calling WRS.doAction.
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
   * True only when path, once canonical, is under the folder that base names. The appended x makes
   * /tmp/wr/ give /tmp/wr and /tmp/wr/pre give /tmp/wr. The trailing separator stops /tmp/wrx/a
   * matching. An IOException gives false.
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
