package jet.report;

/**
 * Stand-in for the engine's report body: the container of a report's components.
 */
public class JetRptReportBody extends JetRptDataContainer {
	public JetRptReportBody() {
		super("Body");
	}
}
