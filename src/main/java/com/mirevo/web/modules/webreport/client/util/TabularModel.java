package com.mirevo.web.modules.webreport.client.util;

import com.mirevo.web.beans.TabularCellDef;
import com.mirevo.web.beans.TabularDef;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jet.reportLogic.objectLogic.tabularLogic.Columns;
import jet.reportLogic.objectLogic.tabularLogic.Rows;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.util.IntVector;

/**
 * Thin wrapper over one Tabular. After destroy() drops it, every other method fails, so the model
 * must not be used again.
 */
public final class TabularModel implements Discardable {
	private Tabular	tabular;

	// new tabular object model by specifing the row number and column number
	public TabularModel(int rowNum, int colNum) {
		tabular = new Tabular(rowNum, colNum);
	}

	/**
	 * split the specified cell into several cells. Split the specified cell
	 * starts from specified cell index, to the specified column number and
	 * specified rowNum
	 */
	public TabularModel split(int cellIndex, int colNum, int rowNum) {
		// Each array stays null when one or fewer columns or rows are asked for, and split then
		// receives null for that direction.
		double[] colsWidth = null;
		double[] rowsHeight = null;
		// caculate the width of each column and height of each row.
		BigDecimal unit = new BigDecimal(1);
		BigDecimal divideResult;
		int scale = 16;
		if (colNum > 1) {
			colsWidth = new double[colNum];
			// Every column gets an equal share of 1, rounded half up to 16 decimal places; colNum
			// 3 gives 0.3333333333333333 each.
			divideResult = unit.divide(new BigDecimal(colNum), scale, BigDecimal.ROUND_HALF_UP);
			double everyWidth = divideResult.doubleValue();
			for (int i = 0; i < colNum; i++) {
				colsWidth[i] = everyWidth;
			}
		}
		if (rowNum > 1) {
			rowsHeight = new double[rowNum];
			divideResult = unit.divide(new BigDecimal(rowNum), scale, BigDecimal.ROUND_HALF_UP);
			double everyHeight = divideResult.doubleValue();
			for (int i = 0; i < rowNum; i++) {
				rowsHeight[i] = everyHeight;
			}
		}
		// Tabular.split takes row heights before column widths, which is the reverse of this
		// method's parameter order.
		tabular.split(cellIndex, rowsHeight, colsWidth);
		return this;
	}

	/**
	 * merge all cells specified and assign the value of the upper-left cell to
	 * the entrie tabular cell.
	 */
	public TabularModel merge(int[] containedCellIndex) {
		// A null array fails at the length read. Indexes are passed on in the given order.
		IntVector containedIndex = new IntVector();
		int len = containedCellIndex.length;
		for (int i = 0; i < len; i++) {
			containedIndex.addElement(containedCellIndex[i]);
		}
		tabular.merge(containedIndex, true, false);
		return this;
	}

	/**
	 * judge if the specified cell list is mergable.
	 */
	public boolean isMergable(int[] containedCellIndex) {
		IntVector containedIndex = new IntVector();
		int len = containedCellIndex.length;
		for (int i = 0; i < len; i++) {
			containedIndex.addElement(containedCellIndex[i]);
		}
		return tabular.isMergable(containedIndex);
	}

	/**
	 * change the width and height of specified tabular cell
	 */
	public TabularModel changeCellSize(int cellIndex, double colIncFactor, double rowIncFactor) {
		// The scaled size is rounded to a whole number, so width 100 with factor 1.25 becomes 125.
		// The width is changed before the height is read.
		double cellWidth = tabular.getTabularCellWidth(cellIndex);
		int cellWidthInt = StringUtil.round(cellWidth * colIncFactor);
		tabular.changeTabularCellWidth(cellIndex, cellWidthInt);
		double cellHeight = tabular.getTabularCellHeight(cellIndex);
		int cellHeightInt = StringUtil.round(cellHeight * rowIncFactor);
		tabular.changeTabularCellHeight(cellIndex, cellHeightInt);
		return this;
	}

	/**
	 * Row heights, column widths and cell sizes are returned as fractions of the total table
	 * height or width, rounded to 8 places; a row 30 high in a table 120 high gives 0.25. A zero
	 * total gives NaN or Infinity from double division, not an exception.
	 */
	public TabularDef getTabularDef() {
		double tabHeight = tabular.getTabulaHeight();
		double tabWidth = tabular.getTabularWidth();
		int rowNum = tabular.getRowNum();
		int colNum = tabular.getColumnNum();

		// calculate the row height of each row
		double[] rowsHeight = new double[rowNum];
		Rows rows = tabular.getRows();
		// The array is sized by getRowNum() but filled up to rows.size(), so the two counts must
		// agree.
		for (int i = 0, len = rows.size(); i < len; i++) {
			rowsHeight[i] = StringUtil.round(rows.getGridRowHeightAt(i) / tabHeight, 8);
		}

		// calculate the column width of each column
		double[] colsWidth = new double[colNum];
		Columns cols = tabular.getColumns();
		for (int i = 0, len = cols.size(); i < len; i++) {
			colsWidth[i] = StringUtil.round(cols.getGridColumnWidthAt(i) / tabWidth, 8);
		}

		List tableCells = new ArrayList();
		// Cells are listed in the flow order from generateTtree(). Positions and spans stay in
		// grid units; only the sizes are made relative.
		IntVector cells = tabular.generateTtree().getFlowTabularCell();

		for (int i = 0, len = cells.size(); i < len; i++) {
			int index = cells.elementAt(i);
			tableCells.add(new TabularCellDef(index, tabular.getMinX(index), tabular.getMinY(index),
					StringUtil.round(tabular.getTabularCellWidth(index) / tabWidth, 8), StringUtil.round(tabular.getTabularCellHeight(index) / tabHeight, 8),
					tabular.getGridWidth(index), tabular.getGridHeight(index)));
		}

		TabularDef tabularDef = new TabularDef(colNum, rowNum, tableCells);
		tabularDef.setColsWidth(colsWidth);
		tabularDef.setRowsHeight(rowsHeight);

		return tabularDef;
	}

	public void destroy() {
		tabular = null;
	}

}
