package jet.reportLogic.objectLogic.tabularLogic;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jet.util.IntVector;

/**
 * Stand-in for the engine's layout grid: rows and columns with sizes, and cells that cover a
 * rectangle of them (start column x, start row y, from 0; spans w, h). Cells are numbered from 1 in
 * reading order (by row, then column) and renumbered after each split or merge.
 */
public class Tabular {
	private static final double EPS = 1e-6;

	private final List<Double> rowH = new ArrayList<>();
	private final List<Double> colW = new ArrayList<>();
	/** {x, y, w, h} per cell, in reading order. */
	private final List<int[]> cells = new ArrayList<>();

	/** rowNum x colNum cells, each row and column 1000 units. */
	public Tabular(int rowNum, int colNum) {
		for (int r = 0; r < rowNum; r++) {
			rowH.add(1000.0);
			for (int c = 0; c < colNum; c++) {
				cells.add(new int[] { c, r, 1, 1 });
			}
		}
		for (int c = 0; c < colNum; c++) {
			colW.add(1000.0);
		}
	}

	private int[] cell(int index) {
		return cells.get(index - 1);
	}

	/** Cuts the cell into rows and columns at the given fractions of its height and width (null or one: no cut). */
	public void split(int cellIndex, double[] rowHeights, double[] colWidths) {
		int[] c = cell(cellIndex);
		List<Integer> xs = cut(c, 0, colWidths);
		List<Integer> ys = cut(c, 1, rowHeights);
		cells.remove(c);
		for (int r = 0; r < ys.size() - 1; r++) {
			for (int k = 0; k < xs.size() - 1; k++) {
				cells.add(new int[] { xs.get(k), ys.get(r), xs.get(k + 1) - xs.get(k), ys.get(r + 1) - ys.get(r) });
			}
		}
		sort();
	}

	/**
	 * Adds grid lines inside cell c along axis a (0 = columns, 1 = rows) at the fractions, widening the
	 * spans of the cells that a new line crosses; returns the lines that bound the parts.
	 */
	private List<Integer> cut(int[] c, int a, double[] fr) {
		List<Double> s = a == 0 ? colW : rowH;
		List<Integer> lines = new ArrayList<>();
		lines.add(c[a]);
		if (fr != null && fr.length > 1) {
			double start = pos(s, c[a]);
			double len = pos(s, c[a] + c[a + 2]) - start;
			double total = 0, acc = 0;
			for (double f : fr) {
				total += f;
			}
			for (int k = 0; k < fr.length - 1; k++) {
				acc += fr[k];
				double p = start + len * acc / total;
				int j = c[a];
				while (pos(s, j + 1) < p - EPS) {
					j++;
				}
				if (Math.abs(pos(s, j + 1) - p) > EPS) {
					double end = pos(s, j + 1);
					s.set(j, p - pos(s, j));
					s.add(j + 1, end - p);
					for (int[] q : cells) {
						if (q[a] > j) {
							q[a]++;
						} else if (q[a] + q[a + 2] > j) {
							q[a + 2]++;
						}
					}
				}
				lines.add(j + 1);
			}
		}
		lines.add(c[a] + c[a + 2]);
		return lines;
	}

	private static double pos(List<Double> sizes, int line) {
		double p = 0;
		for (int i = 0; i < line; i++) {
			p += sizes.get(i);
		}
		return p;
	}

	/** Joins the cells into one when they fill a rectangle exactly; grid lines left unused are removed. */
	public void merge(IntVector cellIndexes, boolean b1, boolean b2) {
		int[] b = bounds(cellIndexes);
		if (b == null || !isMergable(cellIndexes)) {
			return;
		}
		List<int[]> old = new ArrayList<>();
		for (int i = 0; i < cellIndexes.size(); i++) {
			old.add(cell(cellIndexes.elementAt(i)));
		}
		cells.removeAll(old);
		cells.add(new int[] { b[0], b[1], b[2] - b[0], b[3] - b[1] });
		collapse(0);
		collapse(1);
		sort();
	}

	private void collapse(int a) {
		List<Double> s = a == 0 ? colW : rowH;
		for (int line = s.size() - 1; line > 0; line--) {
			final int l = line;
			if (cells.stream().noneMatch(q -> q[a] == l)) {
				s.set(l - 1, s.get(l - 1) + s.remove(l));
				for (int[] q : cells) {
					if (q[a] > l) {
						q[a]--;
					} else if (q[a] + q[a + 2] > l) {
						q[a + 2]--;
					}
				}
			}
		}
	}

	/** True when the (distinct, existing) cells fill their bounding rectangle exactly. */
	public boolean isMergable(IntVector cellIndexes) {
		int[] b = bounds(cellIndexes);
		if (b == null) {
			return false;
		}
		long area = 0;
		for (int i = 0; i < cellIndexes.size(); i++) {
			int[] c = cell(cellIndexes.elementAt(i));
			area += (long) c[2] * c[3];
		}
		return area == (long) (b[2] - b[0]) * (b[3] - b[1]);
	}

	/** {minX, minY, maxX, maxY} (max exclusive), or null for no, unknown or repeated indexes. */
	private int[] bounds(IntVector idx) {
		Set<Integer> seen = new HashSet<>();
		int[] b = { Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0 };
		for (int i = 0; i < idx.size(); i++) {
			int n = idx.elementAt(i);
			if (n < 1 || n > cells.size() || !seen.add(n)) {
				return null;
			}
			int[] c = cell(n);
			b[0] = Math.min(b[0], c[0]);
			b[1] = Math.min(b[1], c[1]);
			b[2] = Math.max(b[2], c[0] + c[2]);
			b[3] = Math.max(b[3], c[1] + c[3]);
		}
		return seen.isEmpty() ? null : b;
	}

	private void sort() {
		cells.sort(Comparator.<int[]> comparingInt(q -> q[1]).thenComparingInt(q -> q[0]));
	}

	public double getTabularCellWidth(int cellIndex) {
		int[] c = cell(cellIndex);
		return pos(colW, c[0] + c[2]) - pos(colW, c[0]);
	}

	public double getTabularCellHeight(int cellIndex) {
		int[] c = cell(cellIndex);
		return pos(rowH, c[1] + c[3]) - pos(rowH, c[1]);
	}

	/** Sets the cell's width by resizing its last column (so the cells sharing that column change too). */
	public void changeTabularCellWidth(int cellIndex, int width) {
		int[] c = cell(cellIndex);
		int j = c[0] + c[2] - 1;
		colW.set(j, colW.get(j) + width - getTabularCellWidth(cellIndex));
	}

	/** Sets the cell's height by resizing its last row. */
	public void changeTabularCellHeight(int cellIndex, int height) {
		int[] c = cell(cellIndex);
		int j = c[1] + c[3] - 1;
		rowH.set(j, rowH.get(j) + height - getTabularCellHeight(cellIndex));
	}

	public double getTabulaHeight() {
		return pos(rowH, rowH.size());
	}

	public double getTabularWidth() {
		return pos(colW, colW.size());
	}

	public int getRowNum() {
		return rowH.size();
	}

	public int getColumnNum() {
		return colW.size();
	}

	public Rows getRows() {
		return new Rows(rowH);
	}

	public Columns getColumns() {
		return new Columns(colW);
	}

	public int getMinX(int cellIndex) {
		return cell(cellIndex)[0];
	}

	public int getMinY(int cellIndex) {
		return cell(cellIndex)[1];
	}

	public int getGridWidth(int cellIndex) {
		return cell(cellIndex)[2];
	}

	public int getGridHeight(int cellIndex) {
		return cell(cellIndex)[3];
	}

	public Tree generateTtree() {
		return new Tree();
	}

	/** Stand-in for the engine's cell tree of a grid. */
	public class Tree {
		/** The cell indexes in reading order. */
		public IntVector getFlowTabularCell() {
			IntVector v = new IntVector();
			for (int i = 1; i <= cells.size(); i++) {
				v.addElement(i);
			}
			return v;
		}
	}
}
