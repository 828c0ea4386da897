package jet.report;

/**
 * Stand-in for the engine's data container: an object bound to a data set (property DataSet, the
 * data set's name, or InheritDataSet=true to use the enclosing container's) that may hold other objects.
 */
public class JetRptDataContainer extends JRObjectTemplate {
	public JetRptDataContainer(String kind) {
		super(kind);
	}

	/** The container's title, its first title child, or null. */
	public JetRptTitleTextField getTitleObject() {
		for (Object c : getChildren()) {
			if (c instanceof JetRptTitleTextField) {
				return (JetRptTitleTextField) c;
			}
		}
		return null;
	}
}
