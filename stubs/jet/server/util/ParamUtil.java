package jet.server.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import jet.exception.ParseFormulaFailedException;
import jet.formula.formulaExecutor.ExecFormulaFailedException;

/**
 * Stand-in for the report server's parameter helpers: parses and evaluates a small expression
 * language: numbers, strings in double quotes, + - * / (+ joins when one side is a string),
 * parentheses and the comparisons = &lt;&gt; &lt; &gt; &lt;= &gt;=.
 */
public class ParamUtil {

	private ParamUtil() {
	}

	/** True when the expression parses; otherwise throws. */
	public static boolean parseExpression(String text) throws ParseFormulaFailedException {
		new Parser(expressionOf(text)).parse();
		return true;
	}

	/**
	 * Evaluates the expression. A number is formatted with the DecimalFormat pattern when one is
	 * given, otherwise in plain form without a trailing ".0"; a string as it is; a comparison as
	 * true or false.
	 */
	public static String evalExpressionValue(String text, String pattern)
			throws ParseFormulaFailedException, ExecFormulaFailedException {
		Object value = new Parser(expressionOf(text)).parse().eval();
		if (!(value instanceof Double)) {
			return value.toString();
		}
		double d = (Double) value;
		if (Double.isInfinite(d) || Double.isNaN(d)) {
			throw new ExecFormulaFailedException("Number out of range");
		}
		if (pattern != null && pattern.length() > 0) {
			try {
				return new DecimalFormat(pattern).format(d);
			} catch (IllegalArgumentException e) {
				throw new ExecFormulaFailedException("Bad number pattern: " + pattern);
			}
		}
		return plain(d);
	}

	private static String expressionOf(String text) throws ParseFormulaFailedException {
		if (text == null) {
			throw new ParseFormulaFailedException("No expression");
		}
		return text;
	}

	private static String plain(double d) {
		if (Double.isInfinite(d) || Double.isNaN(d)) {
			return String.valueOf(d);
		}
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/** A parsed expression. */
	private interface Node {
		Object eval() throws ExecFormulaFailedException;
	}

	/** Recursive descent: comparison, then + -, then * /, then unary signs, then operands. */
	private static class Parser {

		private final String s;

		private int pos;

		Parser(String s) {
			this.s = s;
		}

		Node parse() throws ParseFormulaFailedException {
			Node node = comparison();
			skipSpaces();
			if (pos < s.length()) {
				throw error("Unexpected '" + s.charAt(pos) + "'");
			}
			return node;
		}

		private Node comparison() throws ParseFormulaFailedException {
			Node left = additive();
			String op = null;
			for (String o : new String[] { "<=", ">=", "<>", "=", "<", ">" }) {
				if (take(o)) {
					op = o;
					break;
				}
			}
			if (op == null) {
				return left;
			}
			Node right = additive();
			String fop = op;
			return () -> compare(fop, left.eval(), right.eval());
		}

		private Node additive() throws ParseFormulaFailedException {
			Node node = term();
			while (true) {
				Node left = node;
				if (take("+")) {
					Node right = term();
					node = () -> plus(left.eval(), right.eval());
				} else if (take("-")) {
					Node right = term();
					node = () -> number(left.eval()) - number(right.eval());
				} else {
					return node;
				}
			}
		}

		private Node term() throws ParseFormulaFailedException {
			Node node = unary();
			while (true) {
				Node left = node;
				if (take("*")) {
					Node right = unary();
					node = () -> number(left.eval()) * number(right.eval());
				} else if (take("/")) {
					Node right = unary();
					node = () -> {
						double divisor = number(right.eval());
						double dividend = number(left.eval());
						if (divisor == 0) {
							throw new ExecFormulaFailedException("Division by zero");
						}
						return dividend / divisor;
					};
				} else {
					return node;
				}
			}
		}

		private Node unary() throws ParseFormulaFailedException {
			if (take("-")) {
				Node operand = unary();
				return () -> -number(operand.eval());
			}
			if (take("+")) {
				Node operand = unary();
				return () -> number(operand.eval());
			}
			return primary();
		}

		private Node primary() throws ParseFormulaFailedException {
			skipSpaces();
			if (take("(")) {
				Node node = comparison();
				if (!take(")")) {
					throw error("Missing ')'");
				}
				return node;
			}
			if (pos < s.length() && s.charAt(pos) == '"') {
				int end = s.indexOf('"', pos + 1);
				if (end < 0) {
					throw error("Unterminated string");
				}
				String text = s.substring(pos + 1, end);
				pos = end + 1;
				return () -> text;
			}
			int start = pos;
			while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
				pos++;
			}
			if (start == pos) {
				throw error(pos < s.length() ? "Unexpected '" + s.charAt(pos) + "'" : "Unexpected end");
			}
			try {
				Double value = Double.valueOf(s.substring(start, pos));
				return () -> value;
			} catch (NumberFormatException e) {
				throw error("Bad number " + s.substring(start, pos));
			}
		}

		private void skipSpaces() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		/** Consumes the token when it comes next. */
		private boolean take(String token) {
			skipSpaces();
			if (s.startsWith(token, pos)) {
				pos += token.length();
				return true;
			}
			return false;
		}

		private ParseFormulaFailedException error(String message) {
			return new ParseFormulaFailedException(message + " at " + pos + " in: " + s);
		}
	}

	private static double number(Object value) throws ExecFormulaFailedException {
		if (value instanceof Double) {
			return (Double) value;
		}
		throw new ExecFormulaFailedException("Not a number: " + value);
	}

	private static Object plus(Object left, Object right) throws ExecFormulaFailedException {
		if (left instanceof String || right instanceof String) {
			return text(left) + text(right);
		}
		return number(left) + number(right);
	}

	private static String text(Object value) {
		return value instanceof Double ? plain((Double) value) : value.toString();
	}

	private static Boolean compare(String op, Object left, Object right) throws ExecFormulaFailedException {
		int c;
		if (left instanceof Double && right instanceof Double) {
			c = Double.compare((Double) left, (Double) right);
		} else if (left instanceof String && right instanceof String) {
			c = ((String) left).compareTo((String) right);
		} else if (left instanceof Boolean && right instanceof Boolean && (op.equals("=") || op.equals("<>"))) {
			c = left.equals(right) ? 0 : 1;
		} else {
			throw new ExecFormulaFailedException("Cannot compare " + left + " " + op + " " + right);
		}
		switch (op) {
		case "=":
			return c == 0;
		case "<>":
			return c != 0;
		case "<":
			return c < 0;
		case ">":
			return c > 0;
		case "<=":
			return c <= 0;
		default:
			return c >= 0;
		}
	}
}
