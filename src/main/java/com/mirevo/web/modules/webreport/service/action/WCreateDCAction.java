/*
 * Inserts a component into the current report from a JSON definition, leaving the parsing to
 * subclasses through getComponentDef. The parsed definition replaces the JSON under jrd_objdef in
 * the request's parameter properties. Added to it are the catalog's qualified name and, when the
 * definition has an expression, the translated expression, before InsertKit inserts the object
 * into the report set. On success the result holds the definition's title label, if it has one.
 * Each WRException is logged and returned as an error result.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.LabelDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.webreport.service.util.InsertKit;
import com.mirevo.web.service.Logger;

import java.util.Properties;

public abstract class WCreateDCAction extends WRPTSAbstractAction {

	/*
	 * insert a component definition
	 */
	public ActionResultImpl doAction(ActionParameter actionParam) {
		ComponentDef def = null;
		ActionResultImpl rs = null;

		Properties param = actionParam.getAllParameters();

		String objJson = param.getProperty("jrd_objdef");
		try {
			def = this.getComponentDef(objJson);
		} catch (WRException e) {
			Logger.logE(e);
			return new ActionResultImpl(e);
		}

		// Properties extends Hashtable, so put can store the parsed object in place of its JSON
		// string; InsertKit reads the whole table.
		param.put("jrd_objdef", def);

		// set catalog name here
		WebReport report = E.getWebReport();
		param.put("jrd_catalog", report.getCatalog().getQualifyName());

		Expression expression = def.getExpression();
		if (expression != null) {
			// translate the expression before inserting
			try {
				param.put("jrd_exp", ExpressionKit.transExpression(expression));
			} catch (WRException e) {
				Logger.logE(e);
				return new ActionResultImpl(e);
			}
		}

		try {
			InsertKit.InsertObject(report.getJetRptSet(), param);
		} catch (WRException e) {
			Logger.logE(e);
			return new ActionResultImpl(e);
		}

		rs = new ActionResultImpl();

		// if there is a title for the dc, then change the result object.
		LabelDef title = ((ComponentDef) param.get("jrd_objdef")).getTitle();
		if (title != null) {
			rs.setResultObject(title);
		}

		this.getCurrentStatus();

		return rs;
	}

	/*
	 * get object definition from user request
	 */
	abstract ComponentDef getComponentDef(String jsonStr) throws WRException;
}
