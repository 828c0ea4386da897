package jet.report.onTheFlyFormula;

import java.util.List;

import jet.dataengine.Catalog;

/**
 * Stand-in for the engine's formula scope: the business view (catalog, data source, query, business
 * view) whose columns the formulas of a report may use; the catalog's one view has all its columns.
 */
public class Scope {
	private final Catalog catalog;

	public Scope(Catalog catalog, String dataSource, String query, String businessView) {
		this.catalog = catalog;
	}

	public List<String> getColumnNames() {
		return catalog.getColumnNames();
	}
}
