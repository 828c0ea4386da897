package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import org.json.JSONException;

import java.util.Properties;

/**
 * Filters the shown component jrd_comp by the browser's expression in jrd_objdef (see ExpressionKit), which the
 * runner gets as "filter"; an expression without conditions clears the filter.
 */
public class BrowserFilterAction extends WRPTSAbstractAction {

	public ActionResultImpl doAction(ActionParameter actionParam) {
		Properties param = actionParam.getAllParameters();
		String objJson = param.getProperty("jrd_objdef");
		param.remove("jrd_objdef");
		try {
			Expression exp = objJson == null ? null : Expression.parse(objJson);
			if (exp != null && !exp.getExpressions().isEmpty()) {
				param.put("filter", ExpressionKit.transExpression(exp).toJSONObject().toString());
			}
		} catch (JSONException e) {
			return failure(new WRException(196610, e));
		} catch (WRException e) {
			return failure(e);
		}
		return super.doAction(actionParam);
	}
}
