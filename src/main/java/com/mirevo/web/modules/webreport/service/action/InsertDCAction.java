package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.Hashtable;
import java.util.Properties;

import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.ObjectInfo;

/**
 * Base of the edits that take a component definition in jrd_objdef, of the type the action name ends with
 * (InsertTableAction a TableDef, Chart2CrosstabAction a CrosstabDef...): the definition's entries become the runner's
 * arguments fields, groups, sort / rows, columns / type, category, series; measures, title and filter. The other
 * request parameters (jrd_comp, jrd_x, jrd_y, jrd_w, jrd_h) pass as they are.
 */
public abstract class InsertDCAction extends WRPTSAbstractAction {

	/** Engine property → runner argument. */
	private static final String[][] ARGS = { { "Fields", "fields" }, { "Groups", "groups" }, { "Sort", "sort" }, { "RowFields", "rows" },
			{ "ColumnFields", "columns" }, { "ChartType", "type" }, { "Category", "category" }, { "Series", "series" }, { "Measures", "measures" } };

	public ActionResultImpl doAction(ActionParameter actionParam) {
		Properties param = actionParam.getAllParameters();
		String type = actionParam.getActionName().replaceAll("^Insert|^\\w+2|Action$", "") + "Def";
		try {
			ComponentDef def = parseDef(param.getProperty("jrd_objdef"), type);
			Scope scope = new Scope(E.getWebReport().getCatalog(), def.getDataSourceName(), def.getQueryName(), def.getBusinessName());
			Hashtable props = ComponentDef2EngineInfo.fill(new ObjectInfo(), def, scope).getProperties();
			param.remove("jrd_objdef");
			for (String[] a : ARGS) {
				Object v = props.get(a[0]);
				if (v != null && !v.toString().equals("[]")) {
					param.put(a[1], v.toString().startsWith("[") ? new JSONArray(v.toString()).join(",").replace("\"", "") : v.toString());
				}
			}
			if (def.getTitle() != null && def.getTitle().getRealValue() != null) {
				param.put("title", String.valueOf(def.getTitle().getRealValue()[0]));
			}
			if (def.getExpression() != null) {
				param.put("filter", ExpressionKit.transExpression(def.getExpression()).toJSONObject().toString());
			}
		} catch (JSONException e) {
			return failure(new WRException(196610, e));
		} catch (WRException e) {
			return failure(e);
		}
		return super.doAction(actionParam);
	}

	/**
	 * @param type the simple class name the definition must have, e.g. "ChartDef"
	 * @throws WRException 196610 for text that is no definition, 524301 for a definition of another type
	 */
	static ComponentDef parseDef(String json, String type) throws WRException {
		ComponentDef def;
		try {
			def = ComponentDef.parse(json);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		if (!def.getComponentType().equals(type)) {
			throw new WRException(524301, def.getComponentType());
		}
		return def;
	}
}
