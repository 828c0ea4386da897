package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.ID;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A document tag: the predefined properties of a kind of document, among them its page size ("pageSizeInfo").
 */
public class DoctagDef extends JSONBean implements DocumentInfo, ResultObject {

	private static final long serialVersionUID = 1L;

	private PageDef pageSizeInfo;

	@Override
	public ID getId() {
		String id = string("id");
		return id == null ? null : new ID(id);
	}

	/**
	 * @return the page setup of the document, or null
	 */
	public PageDef getPageSizeInfo() {
		return pageSizeInfo;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		if (pageSizeInfo != null) {
			json.put("pageSizeInfo", pageSizeInfo.toJSONObject());
		}
		return json;
	}

	public static DoctagDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static DoctagDef parse(JSONObject json) {
		DoctagDef def = new DoctagDef();
		def.read(json);
		JSONObject page = def.take("pageSizeInfo");
		if (page != null) {
			def.pageSizeInfo = PageDef.parse(page);
		}
		return def;
	}
}
