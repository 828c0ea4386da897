package com.mirevo.web.beans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A filter-condition tree. A node holds its operator and other entries, its child expressions ("expressions") and,
 * for a comparison operand, an {@link Atom} ("atom").
 */
public class Expression extends JSONBean {

	private static final long serialVersionUID = 1L;

	private final ArrayList<Expression> expressions = new ArrayList<Expression>();

	private Atom atom;

	/**
	 * @return the child expressions (an empty list for a leaf)
	 */
	public List getExpressions() {
		return expressions;
	}

	/**
	 * @return the operand, or null
	 */
	public Atom getAtom() {
		return atom;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		if (!expressions.isEmpty()) {
			JSONArray children = new JSONArray();
			for (Expression e : expressions) {
				children.put(e.toJSONObject());
			}
			json.put("expressions", children);
		}
		if (atom != null) {
			json.put("atom", atom.toJSONObject());
		}
		return json;
	}

	public static Expression parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static Expression parse(JSONObject json) {
		Expression exp = new Expression();
		exp.read(json);
		List<?> children = exp.takeList("expressions");
		if (children != null) {
			for (Object child : children) {
				exp.expressions.add(parse(new JSONObject((Map<?, ?>) child)));
			}
		}
		JSONObject atom = exp.take("atom");
		if (atom != null) {
			exp.atom = Atom.parse(atom);
		}
		return exp;
	}
}
