package com.mirevo.web.beans;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A leaf operand of an {@link Expression}: its values as the user typed them (display values), the values in
 * canonical form (real values) and the SQL type that relates the two.
 */
public class Atom extends JSONBean {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the java.sql.Types code of the operand
	 */
	public int getSqlType() {
		return integer("sqlType", java.sql.Types.VARCHAR);
	}

	/**
	 * @return the display values (an empty array when there are none)
	 */
	public String[] getDispValue() {
		Object v = entries.get("dispValue");
		if (v instanceof List) {
			List<?> list = (List<?>) v;
			String[] values = new String[list.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = list.get(i) == null ? null : list.get(i).toString();
			}
			return values;
		}
		return v == null ? new String[0] : new String[] { v.toString() };
	}

	public void setRealValue(String[] values) {
		set("realValue", values == null ? null : new ArrayList<String>(Arrays.asList(values)));
	}

	static Atom parse(JSONObject json) {
		Atom atom = new Atom();
		atom.read(json);
		return atom;
	}
}
