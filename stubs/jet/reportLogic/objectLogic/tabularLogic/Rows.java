package jet.reportLogic.objectLogic.tabularLogic;

import java.util.List;

/**
 * Stand-in for the engine's row list of a layout grid.
 */
public class Rows {
	private final List<Double> heights;

	Rows(List<Double> heights) {
		this.heights = heights;
	}

	public int size() {
		return heights.size();
	}

	public double getGridRowHeightAt(int i) {
		return heights.get(i);
	}
}
