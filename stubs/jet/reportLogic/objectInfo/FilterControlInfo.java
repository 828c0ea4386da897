package jet.reportLogic.objectInfo;

/**
 * Stand-in for the engine's filter control description: the Column it filters on, its TitleText and
 * the values Selected (a list property).
 */
public class FilterControlInfo extends ObjectInfo {
	public FilterControlInfo(String column) {
		setProperty("Column", column);
	}

	public void setPropertyNormalValue(String name, String value) {
		setProperty(name, value);
	}

	public void setPropertyValue(String name, String value) {
		setProperty(name, value);
	}
}
