package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.TableInfo;

/**
 * Stand-in for the engine's table builder: a detached table, 1500 units wide per field.
 */
public class CreateTableActionBuilder {
	private final TableInfo info;
	private final DisplayFieldInfo title;

	public CreateTableActionBuilder(TableInfo info, DisplayFieldInfo title) {
		this.info = info;
		this.title = title;
	}

	public ReportAction build() {
		JetRptNewTable t = new JetRptNewTable();
		t.set("RowHeight", 250);
		info.applyTo(t);
		return Build.container(t, info, title, Math.max(1, t.getList("Fields").size()) * 1500, 3000);
	}
}
