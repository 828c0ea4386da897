package jet.report;

/**
 * Stand-in for the engine's page footer panel (property Height), repeated at the bottom of every page.
 */
public class JetRptPageFooterPanel extends JetRptObject {
	public JetRptPageFooterPanel() {
		super("PageFooter");
	}
}
