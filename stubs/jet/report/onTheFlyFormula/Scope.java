package jet.report.onTheFlyFormula;

import java.util.List;

import jet.dataengine.Catalog;

/**
 * Stand-in for the engine's formula scope: the business view (catalog, data source, query, business
 * view) whose columns the formulas of a report may use.
 */
public class Scope {
	private final Catalog catalog;
	private final String dataSource;
	private final String query;
	private final String businessView;

	public Scope(Catalog catalog, String dataSource, String query, String businessView) {
		this.catalog = catalog;
		this.dataSource = dataSource;
		this.query = query;
		this.businessView = businessView;
	}

	public Catalog getCatalog() {
		return catalog;
	}

	public String getDataSource() {
		return dataSource;
	}

	public String getQuery() {
		return query;
	}

	public String getBusinessView() {
		return businessView;
	}

	public List<String> getColumnNames() {
		return catalog.getColumnNames();
	}
}
