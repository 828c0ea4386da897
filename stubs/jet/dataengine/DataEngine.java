package jet.dataengine;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.DoubleSummaryStatistics;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiFunction;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.SimpleExpression;
import jet.report.JetRptObject;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/**
 * Stand-in for the engine's data engine: the catalog rows a component shows, as its data set, filters,
 * fields, groups, sort and measures say.
 */
public final class DataEngine {
	/** The functions of a measure "column:function", as a pattern. */
	public static final String FUNCTIONS = "sum|avg|count|min|max";

	/** Orders values: nulls first, then numbers, dates and texts by their natural order. */
	public static final Comparator<Object> ORDER = (a, b) -> a == null ? (b == null ? 0 : -1) : b == null ? 1
			: a instanceof Number && b instanceof Number ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
					: a.getClass() == b.getClass() && a instanceof Comparable ? ((Comparable) a).compareTo(b) : a.toString().compareTo(b.toString());

	private static final Comparator<List<Object>> KEY_ORDER = (a, b) -> {
		for (int i = 0; i < a.size(); i++) {
			int c = ORDER.compare(a.get(i), b.get(i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	};

	private DataEngine() {
	}

	/** A result: named columns and rows of values. */
	public static final class Grid {
		private final List<String> columns = new ArrayList<>();
		private final List<Object[]> rows = new ArrayList<>();
		private final Set<Object[]> totals = Collections.newSetFromMap(new IdentityHashMap<>());
		private int groupColumns;

		public List<String> getColumns() {
			return columns;
		}

		public List<Object[]> getRows() {
			return rows;
		}

		/** For a table: how many leading columns are its groups (outer first). */
		public int getGroupColumns() {
			return groupColumns;
		}

		/** For a table: whether the row is a total row (a group's or the table's aggregates). */
		public boolean isTotal(Object[] row) {
			return totals.contains(row);
		}
	}

	/**
	 * The component's data by its kind: Table rows, Crosstab cells, Chart series, GMap values per
	 * location, a FilterControl's column values; for other kinds all columns of the rows.
	 */
	public static Grid getData(JetRptObject comp) {
		switch (comp.getKind()) {
		case "Table":
			return table(comp);
		case "Crosstab":
			return sort(cross(comp, comp.getList("RowFields"), comp.getList("ColumnFields")), comp.getList("Sort"));
		case "Chart":
			return sort(cross(comp, list(comp.get("Category")), list(comp.get("Series"))), comp.getList("Sort"));
		case "GMap":
			return cross(comp, list(comp.get("Location")), list(null));
		case "FilterControl":
			return distinct(rows(comp), comp.get("Column"));
		default:
			return select(rows(comp), catalogOf(comp).getColumnNames(), Collections.emptyList());
		}
	}

	/** The data set the component reads: its own (DataSet unless InheritDataSet), an enclosing one's, or the report set's first. */
	public static JetRptDataSet dataSetOf(JetRptObject comp) {
		JetRptReportSet set = setOf(comp);
		if (set == null) {
			return null;
		}
		for (JetRptObject o = comp; o != null; o = o.getParent()) {
			if (o.get("DataSet") != null && !Boolean.parseBoolean(o.get("InheritDataSet")) && set.getDataSet(o.get("DataSet")) != null) {
				return (JetRptDataSet) set.getDataSet(o.get("DataSet"));
			}
		}
		return set.getDataSets().isEmpty() ? null : set.getDataSets().get(0);
	}

	/**
	 * The rows (column name to value) the component reads: its data set's rows after the data set's
	 * pre-filter, the component's own Filter and the selections (Selected) of the report's other filter controls.
	 */
	public static List<Map<String, Object>> rows(JetRptObject comp) {
		JetRptDataSet ds = dataSetOf(comp);
		List<IExpression> filters = new ArrayList<>();
		if (ds != null && ds.getPreIExpression() != null) {
			filters.add(ds.getPreIExpression());
		}
		if (comp.get("Filter") != null) {
			filters.add(SimpleExpression.parse(comp.get("Filter")));
		}
		JetRptReport rpt = comp.getReport();
		Catalog cat = catalogOf(comp);
		if (rpt != null) {
			List<JetRptObject> all = new ArrayList<>();
			rpt.collect(JetRptObject.class, all);
			for (JetRptObject fc : all) {
				List<String> sel = fc.getList("Selected");
				if (fc != comp && "FilterControl".equals(fc.getKind()) && !sel.isEmpty() && cat.getColumnNames().contains(fc.get("Column"))) {
					filters.add(new SimpleExpression(fc.get("Column"), "in", sel.toArray(new String[0])));
				}
			}
		}
		JetRptReportSet set = setOf(comp);
		return filter(cat, filters, set == null ? Collections.emptyMap() : set.getParameterValues());
	}

	/** The distinct values of the column in the data set's rows (dsName null: all catalog rows), in order. */
	public static Grid distinctValues(JetRptReportSet set, String dsName, String column) {
		JetRptDataSet ds = dsName == null ? null : (JetRptDataSet) set.getDataSet(dsName);
		List<IExpression> f = ds == null || ds.getPreIExpression() == null ? Collections.emptyList() : Collections.singletonList(ds.getPreIExpression());
		return distinct(filter(set.getUniverse(), f, set.getParameterValues()), column);
	}

	private static JetRptReportSet setOf(JetRptObject comp) {
		return comp.getReport() == null ? null : comp.getReport().getReportSet();
	}

	private static Catalog catalogOf(JetRptObject comp) {
		JetRptDataSet ds = dataSetOf(comp);
		JetRptReportSet set = setOf(comp);
		return ds != null && ds.getCatalog() != null ? ds.getCatalog() : set != null ? set.getUniverse() : Catalog.getDefault();
	}

	private static List<Map<String, Object>> filter(Catalog cat, List<IExpression> filters, Map<String, List<String>> params) {
		List<Map<String, Object>> out = new ArrayList<>();
		List<String> cols = cat.getColumnNames();
		for (Object[] r : cat.getRows()) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (int i = 0; i < cols.size(); i++) {
				m.put(cols.get(i), r[i]);
			}
			if (filters.stream().allMatch(f -> f.accept(m, params))) {
				out.add(m);
			}
		}
		return out;
	}

	private static List<String> list(String s) {
		return s == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(s));
	}

	/**
	 * Table rows: the Groups columns then the Fields (all columns when none), ordered by groups, then Sort; with
	 * Aggregates, the total rows of each group and of the table.
	 */
	private static Grid table(JetRptObject comp) {
		List<String> groups = comp.getList("Groups");
		List<String> fields = new ArrayList<>(groups);
		List<String> shown = comp.getList("Fields");
		for (String f : shown.isEmpty() ? catalogOf(comp).getColumnNames() : shown) {
			if (!fields.contains(f)) {
				fields.add(f);
			}
		}
		List<String> sort = new ArrayList<>(groups);
		sort.addAll(comp.getList("Sort"));
		List<Map<String, Object>> rows = rows(comp);
		Grid g = select(rows, fields, sort);
		g.groupColumns = groups.size();
		List<String> aggregates = comp.getList("Aggregates");
		if (!aggregates.isEmpty()) {
			totals(g, rows, aggregates, catalogOf(comp));
		}
		return g;
	}

	/**
	 * Adds a total row after each group's rows (inner groups first) and after all rows: the group's values, then
	 * under each aggregated detail column ("column:function") the aggregate of the group's rows (rows: g's rows as read).
	 */
	private static void totals(Grid g, List<Map<String, Object>> rows, List<String> aggregates, Catalog cat) {
		List<Object[]> detail = new ArrayList<>(g.rows);
		int n = g.groupColumns;
		int[] start = new int[n + 1];
		g.rows.clear();
		for (int i = 0; i <= detail.size(); i++) {
			// the outermost level that ends before row i: 0 the table, l the l-th group, n + 1 none
			int end = i == detail.size() ? 0 : n + 1;
			for (int l = n; i > 0 && i < detail.size() && l > 0; l--) {
				end = Arrays.equals(detail.get(i), 0, l, detail.get(i - 1), 0, l) ? end : l;
			}
			for (int l = i > 0 ? n : 0; l >= end; l--) {
				Object[] total = new Object[g.columns.size()];
				if (l > 0) {
					System.arraycopy(detail.get(i - 1), 0, total, 0, l);
				}
				for (String a : aggregates) {
					String[] p = a.split(":");
					int c = g.columns.indexOf(p[0]);
					if (c >= n) {
						total[c] = aggregate(rows.subList(start[l], i), p[0], p[1], cat.getColumnType(p[0]));
					}
				}
				g.rows.add(total);
				g.totals.add(total);
				start[l] = i;
			}
			if (i < detail.size()) {
				g.rows.add(detail.get(i));
			}
		}
	}

	private static Grid select(List<Map<String, Object>> rows, List<String> fields, List<String> sort) {
		rows.sort(order(sort, Map::get));
		Grid g = new Grid();
		g.columns.addAll(fields);
		for (Map<String, Object> r : rows) {
			Object[] row = new Object[fields.size()];
			for (int i = 0; i < row.length; i++) {
				row[i] = r.get(fields.get(i));
			}
			g.rows.add(row);
		}
		return g;
	}

	private static Grid distinct(List<Map<String, Object>> rows, String column) {
		TreeMap<Object, Object> values = new TreeMap<>(ORDER);
		for (Map<String, Object> r : rows) {
			values.put(r.get(column), null);
		}
		Grid g = new Grid();
		g.columns.add(column);
		for (Object v : values.keySet()) {
			g.rows.add(new Object[] { v });
		}
		return g;
	}

	/**
	 * Aggregated cells: one row per combination of the row fields' values; after those columns, one
	 * column per combination of the column fields' values and measure ("column:function"; default
	 * "*:count"), named "value / value" (plus " function(column)" when there are several measures or
	 * no column fields).
	 */
	private static Grid cross(JetRptObject comp, List<String> rowFields, List<String> colFields) {
		List<String> measures = comp.getList("Measures");
		if (measures.isEmpty()) {
			measures.add("*:count");
		}
		Catalog cat = catalogOf(comp);
		List<Map<String, Object>> rows = rows(comp);
		TreeMap<List<Object>, TreeMap<List<Object>, List<Map<String, Object>>>> cube = new TreeMap<>(KEY_ORDER);
		TreeMap<List<Object>, Object> colKeys = new TreeMap<>(KEY_ORDER);
		for (Map<String, Object> r : rows) {
			List<Object> rk = key(r, rowFields), ck = key(r, colFields);
			colKeys.put(ck, null);
			cube.computeIfAbsent(rk, k -> new TreeMap<>(KEY_ORDER)).computeIfAbsent(ck, k -> new ArrayList<>()).add(r);
		}
		Grid g = new Grid();
		g.columns.addAll(rowFields);
		for (List<Object> ck : colKeys.keySet()) {
			for (String m : measures) {
				String[] p = m.split(":");
				String label = String.join(" / ", ck.stream().map(String::valueOf).toArray(String[]::new));
				if (measures.size() > 1 || ck.isEmpty()) {
					label = (label + " " + p[1] + "(" + p[0] + ")").trim();
				}
				g.columns.add(label);
			}
		}
		for (Map.Entry<List<Object>, TreeMap<List<Object>, List<Map<String, Object>>>> e : cube.entrySet()) {
			List<Object> row = new ArrayList<>(e.getKey());
			for (List<Object> ck : colKeys.keySet()) {
				for (String m : measures) {
					String[] p = m.split(":");
					List<Map<String, Object>> cell = e.getValue().get(ck);
					row.add(cell == null ? null : aggregate(cell, p[0], p[1], cat.getColumnType(p[0])));
				}
			}
			g.rows.add(row.toArray());
		}
		return g;
	}

	/** Orders the rows of a crosstab or chart by its Sort of grid column names. */
	private static Grid sort(Grid g, List<String> sort) {
		g.rows.sort(order(sort, (row, col) -> g.columns.contains(col) ? row[g.columns.indexOf(col)] : null));
		return g;
	}

	/** The order of Sort entries "column" or "column desc", in turn; value gives a row's value of a column. */
	private static <R> Comparator<R> order(List<String> sort, BiFunction<R, String, Object> value) {
		Comparator<R> order = (a, b) -> 0;
		for (String s : sort) {
			boolean desc = s.endsWith(" desc");
			String col = desc ? s.substring(0, s.length() - 5) : s;
			Comparator<R> c = Comparator.comparing(row -> value.apply(row, col), ORDER);
			order = order.thenComparing(desc ? c.reversed() : c);
		}
		return order;
	}

	private static List<Object> key(Map<String, Object> r, List<String> fields) {
		List<Object> k = new ArrayList<>();
		for (String f : fields) {
			k.add(r.get(f));
		}
		return k;
	}

	/**
	 * sum, avg, min, max of the column's non-null numbers (a Long but for the avg of an INTEGER column, else a Double),
	 * or count of the rows (column "*") or values.
	 */
	private static Object aggregate(List<Map<String, Object>> rows, String column, String function, int columnType) {
		DoubleSummaryStatistics v = new DoubleSummaryStatistics();
		int count = 0;
		for (Map<String, Object> r : rows) {
			Object o = column.equals("*") ? "" : r.get(column);
			count += o == null ? 0 : 1;
			if (o instanceof Number) {
				v.accept(((Number) o).doubleValue());
			}
		}
		double d;
		switch (function.toLowerCase()) {
		case "count":
			return count;
		case "sum":
			d = v.getSum();
			break;
		case "avg":
			d = v.getAverage();
			break;
		case "min":
			d = v.getCount() == 0 ? 0 : v.getMin();
			break;
		case "max":
			d = v.getCount() == 0 ? 0 : v.getMax();
			break;
		default:
			throw new IllegalArgumentException("Unknown function " + function);
		}
		return columnType == Types.INTEGER && !function.equalsIgnoreCase("avg") ? (Object) Math.round(d) : d;
	}
}
