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
		return (JetRptTitleTextField) child(JetRptTitleTextField.class);
	}

	/** The first child of that type, or null. */
	protected Object child(Class<?> type) {
		for (Object c : getChildren()) {
			if (type.isInstance(c)) {
				return c;
			}
		}
		return null;
	}
}
