package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.util.FileUtil;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import jet.reportset.JetRptReportSet;
import jet.server.api.http.HttpUtil;

/**
 * Saves the channel's report set as the SaveAsDef in jrd_saveas says: file "name" (".cls" added when missing) in
 * "targetFolder" under the folder "reports" of the report home. An existing file is replaced only with "writeOver".
 * The result gives the saved file's path under "reports" ("path").
 */
public class SaveReportAction extends WRPTSAbstractAction {

	public ActionResultImpl doAction(ActionParameter actionParam) {
		JSONObject def;
		try {
			def = new JSONObject((String) actionParam.getParameter("jrd_saveas"));
		} catch (JSONException e) {
			return failure(new WRException(196610, e));
		}
		String name = FileUtil.getFileName(def.optString("name"));
		if (name.isEmpty()) {
			return new ActionResultImpl(new WRException(524293, "name"));
		}
		name = name.endsWith(JetRptReportSet.EXTENSION) ? name : name + JetRptReportSet.EXTENSION;
		String folder = def.optString("targetFolder").replace('\\', '/').replaceAll("^/+|/+$", "");
		String path = folder.isEmpty() ? name : folder + "/" + name;
		File reports = new File(HttpUtil.getHttpRptServer().getServerEnv().getHomePath(), "reports");
		File f = new File(reports, path);
		E.getCritical().enter();
		try {
			if (!f.getCanonicalPath().startsWith(reports.getCanonicalPath() + File.separator)) {
				return new ActionResultImpl(new WRException(1, "Not a folder of the reports: " + folder));
			}
			if (f.exists() && !def.optBoolean("writeOver")) {
				return new ActionResultImpl(new WRException(1, "The report " + path + " exists"));
			}
			E.getWebReport().getJetRptSet().save(f);
			E.getWebReport().setPath(path);
		} catch (IOException e) {
			return failure(new WRException(65537, e));
		} finally {
			E.getCritical().exit();
		}
		return new ActionResultImpl(new ResultObjectImpl("path", path));
	}
}
