package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of the report wizard: document tag, page setup, layout grid, the component of each grid cell (null
 * for an empty cell; component i goes into cell i) and the report style.
 */
public class WizardDef implements JSONObjectable, Serializable {

	private static final long serialVersionUID = 1L;

	private DoctagDef doctagDef;

	private PageDef pageDef;

	private TabularDef tabularDef;

	private final ArrayList<ComponentDef> components = new ArrayList<ComponentDef>();

	private String reportStyle;

	/**
	 * @return the document tag, or null
	 */
	public DoctagDef getDoctagDef() {
		return doctagDef;
	}

	public void setDoctagDef(DoctagDef doctagDef) {
		this.doctagDef = doctagDef;
	}

	/**
	 * @return the page setup, or null
	 */
	public PageDef getPageDef() {
		return pageDef;
	}

	public void setPageDef(PageDef pageDef) {
		this.pageDef = pageDef;
	}

	public TabularDef getTabularDef() {
		return tabularDef;
	}

	public void setTabularDef(TabularDef tabularDef) {
		this.tabularDef = tabularDef;
	}

	public List<ComponentDef> getComponents() {
		return components;
	}

	/**
	 * @return the name of the report style, or null for none
	 */
	public String getReportStyle() {
		return reportStyle;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		if (doctagDef != null) {
			json.put("doctagDef", doctagDef.toJSONObject());
		}
		if (pageDef != null) {
			json.put("pageDef", pageDef.toJSONObject());
		}
		if (tabularDef != null) {
			json.put("tabularDef", tabularDef.toJSONObject());
		}
		JSONArray array = new JSONArray();
		for (ComponentDef c : components) {
			array.put(c == null ? JSONObject.NULL : c.toJSONObject());
		}
		json.put("components", array);
		return json.putOpt("reportStyle", reportStyle);
	}

	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + '@' + Integer.toHexString(hashCode());
		}
	}

	public static WizardDef parse(String source) throws JSONException {
		return parse(JSONBean.object(source));
	}

	/**
	 * @throws JSONException also when a component names no known component type
	 */
	public static WizardDef parse(JSONObject json) throws JSONException {
		WizardDef def = new WizardDef();
		JSONObject part = json.optJSONObject("doctagDef");
		if (part != null) {
			def.doctagDef = DoctagDef.parse(part);
		}
		part = json.optJSONObject("pageDef");
		if (part != null) {
			def.pageDef = PageDef.parse(part);
		}
		part = json.optJSONObject("tabularDef");
		if (part != null) {
			def.tabularDef = TabularDef.parse(part);
		}
		JSONArray array = json.optJSONArray("components");
		for (int i = 0; array != null && i < array.length(); i++) {
			def.components.add(array.isNull(i) ? null : ComponentDef.parse(array.getJSONObject(i)));
		}
		def.reportStyle = json.optString("reportStyle", null);
		return def;
	}
}
