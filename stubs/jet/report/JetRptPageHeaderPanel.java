package jet.report;

/**
 * Stand-in for the engine's page header panel (property Height), repeated at the top of every page.
 */
public class JetRptPageHeaderPanel extends JetRptObject {
	public JetRptPageHeaderPanel() {
		super("PageHeader");
	}
}
