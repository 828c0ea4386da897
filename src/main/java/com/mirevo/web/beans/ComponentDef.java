package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A data-bound component that the wizards create: its data source, query and business view, filter expression,
 * security policy, title and CSS style. The JSON entry "componentType" names the subclass (the simple class name),
 * so {@link #parse(JSONObject)} gives back the right one; the other entries are kept as they came.
 */
public abstract class ComponentDef extends JSONBean implements ResultObject {

	private static final long serialVersionUID = 1L;

	private LabelDef title;

	private SecurityDef securityDef;

	private Expression expression;

	/**
	 * @return the title, or null
	 */
	public LabelDef getTitle() {
		return title;
	}

	public void setTitle(LabelDef title) {
		this.title = title;
	}

	/**
	 * @return the CSS style, or null
	 */
	public String getStyle() {
		return string("style");
	}

	public void setStyle(String css) {
		set("style", css);
	}

	public boolean isInheritStyle() {
		return bool("inheritStyle", false);
	}

	public void setInheritStyle(boolean inherit) {
		set("inheritStyle", Boolean.valueOf(inherit));
	}

	public void setInstName(String name) {
		set("instName", name);
	}

	/**
	 * @return the simple class name, e.g. "ChartDef"
	 */
	public String getComponentType() {
		return getClass().getSimpleName();
	}

	public String getDataSourceName() {
		return string("dataSourceName");
	}

	public String getQueryName() {
		return string("queryName");
	}

	public String getBusinessName() {
		return string("businessName");
	}

	public int getDataSourceType() {
		return integer("dataSourceType", -1);
	}

	/**
	 * @return the security policy, or null
	 */
	public SecurityDef getSecurityDef() {
		return securityDef;
	}

	/**
	 * @return the filter, or null
	 */
	public Expression getExpression() {
		return expression;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		json.put("componentType", getComponentType());
		if (title != null) {
			json.put("title", title.toJSONObject());
		}
		if (securityDef != null) {
			json.put("securityDef", securityDef.toJSONObject());
		}
		if (expression != null) {
			json.put("expression", expression.toJSONObject());
		}
		return json;
	}

	public static ComponentDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	/**
	 * @throws JSONException when "componentType" names no known component
	 */
	public static ComponentDef parse(JSONObject json) throws JSONException {
		String type = json.optString("componentType");
		ComponentDef def;
		if (type.indexOf("ChartDef") != -1) {
			def = new ChartDef();
		} else if (type.indexOf("CrosstabDef") != -1) {
			def = new CrosstabDef();
		} else if (type.indexOf("TableDef") != -1) {
			def = new TableDef();
		} else if (type.indexOf("GMapDef") != -1) {
			def = new GMapDef();
		} else {
			throw new JSONException("Unknown component type: " + type);
		}
		def.read(json);
		def.entries.remove("componentType");
		JSONObject part = def.take("title");
		if (part != null) {
			def.title = LabelDef.parse(part);
		}
		part = def.take("securityDef");
		if (part != null) {
			def.securityDef = SecurityDef.parse(part);
		}
		part = def.take("expression");
		if (part != null) {
			def.expression = Expression.parse(part);
		}
		return def;
	}
}
