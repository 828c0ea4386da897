package jet.reportLogic.objectLogic.tabularLogic;

import java.util.List;

/**
 * Stand-in for the engine's column list of a layout grid.
 */
public class Columns {
	private final List<Double> widths;

	Columns(List<Double> widths) {
		this.widths = widths;
	}

	public int size() {
		return widths.size();
	}

	public double getGridColumnWidthAt(int i) {
		return widths.get(i);
	}
}
