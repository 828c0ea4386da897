/*
 * Saves the window's current report through the web report service. If the request carries no
 * jrd_saveas definition, it builds one that writes the report back to its own location and
 * overwrites it. Otherwise the request's parameters are forwarded as they are.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.util.FileUtil;
import org.json.JSONObject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class SaveReportAction extends WRPTCAbstractAction {

  public int doAction(ServletRequest request, ServletResponse response) {
    try {
      this.checkActionEnv(request);
    } catch (WRException e) {
      return this.writeErrorMessage(response, e, locale);
    }

    // The presence check reads reqParams, but the built definition is written into Aparam, the set
    // sent to the service.
    String saveas = (String) reqParams.get("jrd_saveas");
    if (saveas == null) {
      SaveAsDef def = new SaveAsDef();
      ReportInfo reportInfo = null;
      String location = null;

      try {
        // The report name is used as the save location, so a failure to read report info aborts
        // the save.
        reportInfo = this.win.getReport().getReportInfo();
        location = reportInfo.getReportName();
      } catch (WRException re) {
        Logger.logE(re);
        return super.writeErrorMessage(response, re, locale);
      }

      // The folder and file name are both derived from that one location string, so the save
      // targets the report's existing place.
      def.setTargetFolder(FileUtil.getFilePath(location));
      def.setName(FileUtil.getFileName(location));
      JSONObject attachObj = new JSONObject();
      // Link, filter and sort settings are all kept in the saved report.
      attachObj.put("link", Boolean.valueOf(true));
      attachObj.put("savefilter", Boolean.valueOf(true));
      attachObj.put("savesort", Boolean.valueOf(true));
      def.setAttachedObject(attachObj);
      // Overwriting is enabled because the target is the report's own current location.
      def.setWriteOver(true);
      def.setStatus(1);
      Aparam.setParameter("jrd_saveas", def.toString());
    }

    ActionResult result = null;
    try {
      result = WRS.doAction(tid, channel_id, Aparam);
    } catch (RuntimeException re) {
      WRException wre = new WRException(131074, re);
      Logger.logE(wre);
      return super.writeErrorMessage(response, wre, locale);
    }

    return this.writeResultMessage(response, result, locale);
  }
}
