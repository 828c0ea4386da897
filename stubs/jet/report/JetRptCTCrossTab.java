package jet.report;

/**
 * Stand-in for the engine's crosstab (list properties RowFields, ColumnFields, Measures "field:func").
 */
public class JetRptCTCrossTab extends JetRptDataContainer {
	public JetRptCTCrossTab() {
		super("Crosstab");
	}
}
