package jet.reportLogic.objectInfo;

import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptTitleTextField;

/**
 * Stand-in for the engine's text or field description: a title (field type 343), a label, or a data
 * field bound to a column.
 */
public class DisplayFieldInfo extends ObjectInfo {
	public static final int TITLE = 343;

	private int fieldType;

	public DisplayFieldInfo(String name, String column, String text, String format, int width, int height, int x, int y) {
		setProperty("InstName", name);
		setProperty("Column", column);
		setProperty("Text", text);
		setProperty("Format", format);
		setProperty("Width", String.valueOf(width));
		setProperty("Height", String.valueOf(height));
		setProperty("X", String.valueOf(x));
		setProperty("Y", String.valueOf(y));
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	/** A new title, data field (when a Column is set) or label with these properties. */
	public JetRptObject createObject() {
		JetRptObject o = fieldType == TITLE ? new JetRptTitleTextField() : new JRObjectTemplate(getProperties().get("Column") != null ? "DBField" : "Label");
		applyTo(o);
		o.setInstName(o.get("InstName"));
		o.set("InstName", null);
		return o;
	}
}
