package jet.report.table;

import jet.report.JetRptDataContainer;

/**
 * Stand-in for the engine's table (list properties Fields, Groups, Sort "field [desc]"; RowHeight).
 */
public class JetRptNewTable extends JetRptDataContainer {
	public JetRptNewTable() {
		super("Table");
	}
}
