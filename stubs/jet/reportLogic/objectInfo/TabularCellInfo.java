package jet.reportLogic.objectInfo;

/**
 * Stand-in for the engine's tabular cell description: grid position (from 0), spans and size in units.
 */
public class TabularCellInfo extends ObjectInfo {
	public TabularCellInfo(int colIndex, int rowIndex, int colSpan, int rowSpan, int width, int height) {
		setProperty("StartX", String.valueOf(colIndex));
		setProperty("StartY", String.valueOf(rowIndex));
		setProperty("ColSpan", String.valueOf(colSpan));
		setProperty("RowSpan", String.valueOf(rowSpan));
		setProperty("Width", String.valueOf(width));
		setProperty("Height", String.valueOf(height));
	}

	public void setProperty(String name, String value, boolean inherit) {
		setProperty(name, value);
	}
}
