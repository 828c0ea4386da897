package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.util.FileUtil;
import org.json.JSONException;
import org.json.JSONObject;

import guitools.toolkit.Unit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jet.report.JetRptPagePanel;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.server.api.http.HttpUtil;

/**
 * Saves a document tag (jrd_objdef, a DoctagDef with its "id" and any other entries) with the current report's page
 * setup ("pageSizeInfo": width and height in inches, orientation, and the media type where the report has one) and
 * style as the file &lt;id&gt;.doctag in the folder "doctags" of the report home, replacing one of the same id.
 */
public class SaveDocumentTagAction extends WRPTSAbstractAction {

	public ActionResultImpl doAction(ActionParameter actionParam) {
		try {
			JSONObject tag = DoctagDef.parse((String) actionParam.getParameter("jrd_objdef")).toJSONObject();
			String id = FileUtil.getFileName(tag.optString("id"));
			if (id.isEmpty()) {
				return new ActionResultImpl(new WRException(524293, "id"));
			}
			E.getCritical().enter();
			try {
				JetRptReport rpt = E.getWebReport().getJetRptSet().getCurReport();
				JetRptPagePanel page = (JetRptPagePanel) ObjectLogicFactory.getPageLogic().getPagePanels(rpt).get(0);
				JSONObject template = new JSONObject(rpt.templateName.get() == null ? "{}" : rpt.templateName.get());
				JSONObject size = new JSONObject().put("width", page.getUnitPageWidth() / (double) Unit.UNITS_PER_INCH).put("height",
						page.getUnitPageHeight() / (double) Unit.UNITS_PER_INCH);
				size.put("orientation", page.getUnitPageWidth() > page.getUnitPageHeight() ? "landscape" : "portrait");
				if (template.has("media")) {
					size.put("mediaType", Integer.parseInt(template.get("media").toString()));
				}
				tag.put("pageSizeInfo", size).putOpt("style", template.opt("style"));
				File f = new File(new File(HttpUtil.getHttpRptServer().getServerEnv().getHomePath(), "doctags"), id + ".doctag");
				f.getParentFile().mkdirs();
				Files.write(f.toPath(), tag.toString().getBytes(StandardCharsets.UTF_8));
				return new ActionResultImpl(DoctagDef.parse(tag));
			} finally {
				E.getCritical().exit();
			}
		} catch (JSONException e) {
			return failure(new WRException(196610, e));
		} catch (IOException e) {
			return failure(new WRException(65537, e));
		}
	}
}
