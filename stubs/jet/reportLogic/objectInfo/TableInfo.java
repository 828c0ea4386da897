package jet.reportLogic.objectInfo;

import java.util.List;

/**
 * Stand-in for the engine's table description: shown Fields, Groups (outer first) and Sort ("column"
 * or "column desc").
 */
public class TableInfo extends DataContainerInfo {
	public void setFields(List<String> fields) {
		setList("Fields", fields);
	}

	public void setGroups(List<String> groups) {
		setList("Groups", groups);
	}

	public void setSort(List<String> sort) {
		setList("Sort", sort);
	}
}
