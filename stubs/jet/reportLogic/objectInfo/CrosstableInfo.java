package jet.reportLogic.objectInfo;

import java.util.List;

/**
 * Stand-in for the engine's crosstab description: row and column dimensions and the measures.
 */
public class CrosstableInfo extends DataContainerInfo {
	public void setRowFields(List<String> fields) {
		setList("RowFields", fields);
	}

	public void setColumnFields(List<String> fields) {
		setList("ColumnFields", fields);
	}
}
