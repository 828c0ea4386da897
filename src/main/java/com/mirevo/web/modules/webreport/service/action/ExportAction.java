package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.util.FileUtil;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.server.api.http.HttpUtil;

/**
 * Exports the current report as the ExportDef in jrd_objdef says ("formatType", "fileName", "attributes"): the
 * engine writes the file into the user's resource folder of the report home, where DnLoadFileAction serves it
 * (jrd_file_uploads = the result's "file"). The text delimiter is the attribute delimiter_format; a print
 * (formatType PRINT) passes its attribute method.
 */
public class ExportAction extends WRPTSAbstractAction {

	/** The delimiters of FormatTypes.TEXT's delimiter_format, in the order of its values. */
	private static final String[] DELIMITERS = { ",", "\t", ";", " " };

	public ActionResultImpl doAction(ActionParameter actionParam) {
		JSONObject def;
		try {
			def = new JSONObject((String) actionParam.getParameter("jrd_objdef"));
		} catch (JSONException e) {
			return failure(new WRException(196610, e));
		}
		int type = def.optInt("formatType");
		List<Object> types = new ArrayList<Object>(FormatTypes.getAllFormats());
		types.add(FormatTypes.PRINT);
		String format = String.valueOf(type);
		for (Object t : types) {
			format = ((FormatTypes.Type) t).intType() == type ? ((FormatTypes.Type) t).strType() : format;
		}
		JSONObject attrs = def.optJSONObject("attributes") == null ? new JSONObject() : def.optJSONObject("attributes");
		String name = FileUtil.getFileName(def.optString("fileName", attrs.has("job_name") ? value(attrs, "job_name") : ""));
		if (name.isEmpty()) {
			name = E.getWebReport().getJetRptSet().getName();
		}
		Hashtable param = new Hashtable();
		param.put("OP", "Export");
		param.put("rpt_name", E.getWebReport().getCurrentReportSheet());
		param.put("format", format);
		param.put("file", new File(new File(HttpUtil.getHttpRptServer().getServerEnv().getHomePath(), ((StudioEngine) E).getUser().getUserID()), name).getPath());
		if (attrs.has("delimiter_format")) {
			param.put("delimiter", DELIMITERS[Integer.parseInt(value(attrs, "delimiter_format"))]);
		}
		if (attrs.has("method")) {
			param.put("method", value(attrs, "method"));
		}
		return doAction0(param);
	}

	/**
	 * @return the value of the attribute (a Property, or a plain value)
	 */
	private static String value(JSONObject attrs, String name) {
		JSONObject p = attrs.optJSONObject(name);
		return p == null ? attrs.get(name).toString() : p.optString("stringValue", "");
	}
}
