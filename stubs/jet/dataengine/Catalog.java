package jet.dataengine;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Date;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the engine's data catalog (also the report set's universe): one data source
 * "SampleData" with one query and one business view over a CSV table. The table is the file named by
 * the system property jet.catalog.csv, else stubs/data/orders.csv under the working directory, else
 * the class path resource /data/orders.csv. Column types are inferred from the values.
 */
public final class Catalog {
	public static final String DATA_SOURCE = "SampleData";

	private static Catalog defaultCatalog;

	private final String name;
	private final String query;
	private final String[] columns;
	private final int[] types;
	private final List<Object[]> rows = new ArrayList<>();

	private Catalog(String name, List<String> lines) {
		this.name = name;
		this.query = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		columns = lines.get(0).split(",");
		types = new int[columns.length];
		List<String[]> cells = new ArrayList<>();
		for (String l : lines.subList(1, lines.size())) {
			if (!l.trim().isEmpty()) {
				cells.add(Arrays.copyOf(l.split(",", -1), columns.length));
			}
		}
		for (int c = 0; c < columns.length; c++) {
			types[c] = Types.INTEGER;
			for (String[] r : cells) {
				types[c] = widen(types[c], r[c]);
			}
		}
		for (String[] r : cells) {
			Object[] row = new Object[columns.length];
			for (int c = 0; c < columns.length; c++) {
				row[c] = value(types[c], r[c]);
			}
			rows.add(row);
		}
	}

	/** The sample catalog. */
	public static synchronized Catalog getDefault() {
		if (defaultCatalog == null) {
			File f = new File(System.getProperty("jet.catalog.csv", "stubs/data/orders.csv"));
			String n = f.getName().replaceFirst("\\.csv$", "");
			try {
				if (f.isFile()) {
					defaultCatalog = new Catalog(n, Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
				} else {
					try (InputStream in = Catalog.class.getResourceAsStream("/data/orders.csv")) {
						if (in == null) {
							throw new IOException("No catalog data at " + f.getAbsolutePath());
						}
						BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
						defaultCatalog = new Catalog(n, r.lines().collect(java.util.stream.Collectors.toList()));
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return defaultCatalog;
	}

	/** The catalog of that name or qualified name, or null. */
	public static Catalog forName(String name) {
		Catalog c = getDefault();
		return c.name.equalsIgnoreCase(name) || c.getQualifyName().equalsIgnoreCase(name) ? c : null;
	}

	public String getQualifyName() {
		return "/" + DATA_SOURCE + "/" + name + ".cat";
	}

	public List<String> getDataSourceNames() {
		return Collections.singletonList(DATA_SOURCE);
	}

	public List<String> getQueryNames(String dataSource) {
		return DATA_SOURCE.equals(dataSource) ? Collections.singletonList(query) : Collections.emptyList();
	}

	public List<String> getBusinessViewNames(String dataSource) {
		return DATA_SOURCE.equals(dataSource) ? Collections.singletonList(query + "View") : Collections.emptyList();
	}

	/** True when the data source has that query or business view (a null name is not checked). */
	public boolean has(String dataSource, String queryName, String businessView) {
		return DATA_SOURCE.equals(dataSource) && (queryName == null || getQueryNames(dataSource).contains(queryName))
				&& (businessView == null || getBusinessViewNames(dataSource).contains(businessView) || getQueryNames(dataSource).contains(businessView));
	}

	/** The column names, the same for the query and the business view. */
	public List<String> getColumnNames() {
		return Arrays.asList(columns);
	}

	/** The column's java.sql.Types code (INTEGER, DOUBLE, DATE or VARCHAR); -1 when absent. */
	public int getColumnType(String column) {
		int i = getColumnNames().indexOf(column);
		return i < 0 ? -1 : types[i];
	}

	/** The rows, values typed as Integer, Double, java.sql.Date or String (null for an empty cell). */
	public List<Object[]> getRows() {
		return Collections.unmodifiableList(rows);
	}

	private static int widen(int type, String v) {
		if (v.isEmpty() || type == Types.VARCHAR) {
			return type;
		}
		if (type == Types.INTEGER && v.matches("-?\\d+")) {
			return type;
		}
		if ((type == Types.INTEGER || type == Types.DOUBLE) && v.matches("-?\\d*\\.?\\d+")) {
			return Types.DOUBLE;
		}
		if ((type == Types.INTEGER || type == Types.DATE) && v.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return Types.DATE;
		}
		return Types.VARCHAR;
	}

	private static Object value(int type, String v) {
		if (v == null || v.isEmpty()) {
			return null;
		}
		switch (type) {
		case Types.INTEGER:
			return Integer.valueOf(v);
		case Types.DOUBLE:
			return Double.valueOf(v);
		case Types.DATE:
			return Date.valueOf(v);
		default:
			return v;
		}
	}
}
