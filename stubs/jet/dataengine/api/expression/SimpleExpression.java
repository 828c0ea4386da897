package jet.dataengine.api.expression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the engine's expression tree: a comparison "column op values" (op one of = != &lt; &lt;=
 * &gt; &gt;= in notin like between isnull notnull) or a node and/or/not over child expressions.
 * An operand "@name" stands for the values of report parameter name; a parameter without values
 * lets every row pass.
 */
public class SimpleExpression implements IExpression {
	private final String op;
	private final String column;
	private final List<String> values;
	private final List<IExpression> children;

	public SimpleExpression(String column, String op, String... values) {
		this(op.toLowerCase(), column, Arrays.asList(values), Collections.emptyList());
	}

	private SimpleExpression(String op, String column, List<String> values, List<IExpression> children) {
		this.op = op;
		this.column = column;
		this.values = values;
		this.children = children;
	}

	public static SimpleExpression and(IExpression... e) {
		return new SimpleExpression("and", null, Collections.emptyList(), Arrays.asList(e));
	}

	public static SimpleExpression or(IExpression... e) {
		return new SimpleExpression("or", null, Collections.emptyList(), Arrays.asList(e));
	}

	public static SimpleExpression not(IExpression e) {
		return new SimpleExpression("not", null, Collections.emptyList(), Arrays.asList(e));
	}

	public static SimpleExpression parse(String json) {
		return parse(new JSONObject(json));
	}

	public static SimpleExpression parse(JSONObject o) {
		List<String> values = new ArrayList<>();
		List<IExpression> children = new ArrayList<>();
		JSONArray a = o.optJSONArray("values");
		for (int i = 0; a != null && i < a.length(); i++) {
			values.add(a.getString(i));
		}
		a = o.optJSONArray("children");
		for (int i = 0; a != null && i < a.length(); i++) {
			children.add(parse(a.getJSONObject(i)));
		}
		return new SimpleExpression(o.getString("op"), o.optString("column", null), values, children);
	}

	public JSONObject toJSONObject() {
		JSONArray ch = new JSONArray();
		for (IExpression c : children) {
			ch.put(c.toJSONObject());
		}
		return new JSONObject().put("op", op).putOpt("column", column).put("values", new JSONArray(values)).put("children", ch);
	}

	public Set<String> getColumns() {
		Set<String> s = new TreeSet<>();
		if (column != null) {
			s.add(column);
		}
		for (IExpression c : children) {
			s.addAll(c.getColumns());
		}
		return s;
	}

	public boolean accept(Map<String, Object> row, Map<String, List<String>> params) {
		switch (op) {
		case "and":
			return children.stream().allMatch(c -> c.accept(row, params));
		case "or":
			return children.stream().anyMatch(c -> c.accept(row, params));
		case "not":
			return !children.get(0).accept(row, params);
		default:
		}
		Object v = row.get(column);
		List<String> operands = new ArrayList<>();
		for (String s : values) {
			if (s.startsWith("@")) {
				List<String> p = params.get(s.substring(1).toUpperCase());
				if (p == null || p.isEmpty()) {
					return true;
				}
				operands.addAll(p);
			} else {
				operands.add(s);
			}
		}
		switch (op) {
		case "isnull":
			return v == null;
		case "notnull":
			return v != null;
		case "in":
		case "=":
			return operands.stream().anyMatch(o -> compare(v, o) == 0);
		case "notin":
		case "!=":
			return operands.stream().noneMatch(o -> compare(v, o) == 0);
		case "<":
			return compare(v, operands.get(0)) < 0;
		case "<=":
			return compare(v, operands.get(0)) <= 0;
		case ">":
			return compare(v, operands.get(0)) > 0;
		case ">=":
			return compare(v, operands.get(0)) >= 0;
		case "between":
			return compare(v, operands.get(0)) >= 0 && compare(v, operands.get(1)) <= 0;
		case "like":
			return v != null && String.valueOf(v).toLowerCase().matches(operands.get(0).toLowerCase().replace("%", ".*").replace("_", "."));
		default:
			throw new IllegalArgumentException("Unknown operator " + op);
		}
	}

	/** Compares a row value with a text operand: as numbers when the value is one, else as text. */
	static int compare(Object v, String operand) {
		if (v == null) {
			return -1;
		}
		if (v instanceof Number) {
			try {
				return Double.compare(((Number) v).doubleValue(), Double.parseDouble(operand));
			} catch (NumberFormatException e) {
				// compared as text below
			}
		}
		return String.valueOf(v).compareTo(operand);
	}

	public String toString() {
		return toJSONObject().toString();
	}
}
