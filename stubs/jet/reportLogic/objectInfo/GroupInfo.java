package jet.reportLogic.objectInfo;

/**
 * Stand-in for the engine's group description: the column a chart's category, series or motion groups by.
 */
public class GroupInfo extends ObjectInfo {
	public GroupInfo(String column) {
		setProperty("Column", column);
	}

	public String getColumn() {
		return (String) getProperties().get("Column");
	}
}
