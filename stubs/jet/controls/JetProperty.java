package jet.controls;

import jet.report.JetRptObject;

/**
 * Stand-in for the engine's property holder: one named value of a report object, kept as text.
 */
public class JetProperty {
	private String value;

	public String get() {
		return value;
	}

	public void set(String value) {
		this.value = value;
	}

	public void set(boolean value) {
		this.value = String.valueOf(value);
	}

	public void set(int value) {
		this.value = String.valueOf(value);
	}

	/** Object values are kept by name: a report object (e.g. a data set) by its instance name. */
	public void setObject(Object value) {
		this.value = value == null ? null : value instanceof JetRptObject ? ((JetRptObject) value).getInstName() : value.toString();
	}

	/** 0 when unset or not a number. */
	public int intValue() {
		try {
			return value == null ? 0 : (int) Math.round(Double.parseDouble(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String toString() {
		return value;
	}
}
