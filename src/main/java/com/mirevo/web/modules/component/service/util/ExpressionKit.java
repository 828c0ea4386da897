package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.SimpleExpression;

/**
 * Translates the browser's filter expressions into the engine's.
 */
public final class ExpressionKit {

	private ExpressionKit() {
	}

	/**
	 * A node is {"op": "and" | "or" | "not", "expressions": [...]} or a comparison {"op": "=", "&lt;", "in",
	 * "between", "like", "isnull"..., "expressions": [{"field": column}, {"atom": {"realValue": [...]}}]}, the
	 * display values standing in for missing real values. A node without "op" joins its children with "and".
	 */
	public static IExpression transExpression(Expression exp) throws WRException {
		try {
			return trans(exp);
		} catch (RuntimeException e) {
			throw new WRException(655362, e);
		}
	}

	private static IExpression trans(Expression exp) {
		JSONObject json = exp.toJSONObject();
		String op = json.optString("op", "and").toLowerCase();
		List children = exp.getExpressions();
		if (op.equals("and") || op.equals("or") || op.equals("not")) {
			IExpression[] parts = new IExpression[children.size()];
			for (int i = 0; i < parts.length; i++) {
				parts[i] = trans((Expression) children.get(i));
			}
			return op.equals("and") ? SimpleExpression.and(parts) : op.equals("or") ? SimpleExpression.or(parts) : SimpleExpression.not(parts[0]);
		}
		String field = ((Expression) children.get(0)).toJSONObject().getString("field");
		String[] values = new String[0];
		if (children.size() > 1) {
			Atom atom = ((Expression) children.get(1)).getAtom();
			JSONArray real = atom.toJSONObject().optJSONArray("realValue");
			values = atom.getDispValue();
			if (real != null) {
				values = new String[real.length()];
				for (int i = 0; i < values.length; i++) {
					values[i] = real.get(i).toString();
				}
			}
		}
		return new SimpleExpression(field, op, values);
	}
}
