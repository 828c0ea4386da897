package jet.reportLogic.objectInfo;

import java.util.List;

/**
 * Stand-in for the engine's tabular description: its cells (TabularCellInfo) and properties.
 */
public class TabularInfo extends ObjectInfo {
	private final List cells;

	public TabularInfo(List cells) {
		this.cells = cells;
	}

	public List getCells() {
		return cells;
	}
}
