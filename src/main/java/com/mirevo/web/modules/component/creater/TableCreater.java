package com.mirevo.web.modules.component.creater;

import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.table.TableObject;
import com.mirevo.web.beans.table.TablePageInfo;
import com.mirevo.web.beans.table.TableWrapper;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one page of the browser's table model from a fetched slice of rows: a header row with the column names,
 * then the rows, values formatted as the data result writes them. It records the page on the paging cursor, which
 * fetches a full page (the rows per page of the table) each time.
 */
public class TableCreater {

	private final TableObject table;

	private final TableDataResult data;

	private final TablePageInfo pageInfo;

	private List<Object> groupPath = new ArrayList<Object>();

	public TableCreater(TableObject table, TableDataResult data, TablePageInfo pageInfo) {
		this.table = table;
		this.data = data;
		this.pageInfo = pageInfo;
	}

	public TableWrapper createTable() {
		TableWrapper t = new TableWrapper();
		t.setPageIndex(pageInfo.getPageIndex());
		t.addRow(data.getColumns());
		JSONArray rows = data.toJSONObject().getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			t.addRow(rows.getJSONArray(i).toList());
		}
		Object groups = table.getComponent().get("Groups");
		int g = groups instanceof List ? ((List<?>) groups).size() : 0;
		if (rows.length() > 0) {
			groupPath = rows.getJSONArray(rows.length() - 1).toList().subList(0, g);
		}
		pageInfo.pageLoaded(pageInfo.getPageIndex() * table.getRowsPerPage(), 0, data.isLastRows());
		return t;
	}

	/**
	 * @return the group values of the last row of the page, outer first (empty for a table without groups)
	 */
	public Object getGroupPath() {
		return groupPath;
	}
}
