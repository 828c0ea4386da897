package com.mirevo.web.beans.table;

import com.mirevo.web.beans.AdapterInfoImpl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The paging cursor of a table. Page numbers start at 1; the row and group positions where each page starts are
 * kept, so a page already seen can be fetched again. The end of the data is known once a page is reported as the
 * last one.
 */
public class TablePageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TableObject table;

	/** Row position and group position at which page i + 1 starts. */
	private final ArrayList<int[]> starts = new ArrayList<int[]>();

	private int pageIndex;

	private int lastPage;

	public TablePageInfo(TableObject table) {
		this.table = table;
		reset();
	}

	/**
	 * Forgets everything, so paging starts again at the first page.
	 */
	public void reset() {
		starts.clear();
		starts.add(new int[] { 0, 0 });
		pageIndex = 0;
		lastPage = -1;
	}

	/**
	 * Moves to a page and tells what to fetch for it. A page already seen is reached at once; otherwise the cursor
	 * moves one page forward (never past the last page), so the caller repeats until it gets there.
	 * 
	 * @param page a page number; 0 for the current page (the first when none is loaded yet), -2 for the last page
	 * @return a "TableAdapter" request with rowCnt, rowPos, gCnt (-1 = no limit on groups) and gPos
	 */
	public AdapterInfoImpl goToPage(int page) {
		int target;
		if (page == 0 && pageIndex > 0) {
			target = pageIndex;
		} else if (page > 0 && page <= pageIndex) {
			target = page;
		} else if (page == -2 && lastPage > 0) {
			target = lastPage;
		} else {
			target = lastPage > 0 ? Math.min(pageIndex + 1, lastPage) : pageIndex + 1;
		}
		pageIndex = target;
		int[] start = starts.get(target - 1);
		AdapterInfoImpl info = new AdapterInfoImpl("TableAdapter");
		info.setProperty("rowCnt", Integer.toString(table.getRowsPerPage()));
		info.setProperty("rowPos", Integer.toString(start[0]));
		info.setProperty("gCnt", "-1");
		info.setProperty("gPos", Integer.toString(start[1]));
		return info;
	}

	/**
	 * Records what the fetch of the current page found.
	 * 
	 * @param nextRowPos the row position where the next page starts
	 * @param nextGroupPos the group position where the next page starts
	 * @param last true when the current page ends the data
	 */
	public void pageLoaded(int nextRowPos, int nextGroupPos, boolean last) {
		if (starts.size() == pageIndex) {
			starts.add(new int[] { nextRowPos, nextGroupPos });
		}
		if (last) {
			lastPage = pageIndex;
		}
	}

	/**
	 * @return the current page number (0 before the first fetch)
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	public boolean isLastPage() {
		return pageIndex > 0 && pageIndex == lastPage;
	}

	/**
	 * @return the number of pages, or -1 while the last page is not known
	 */
	public int getTotalPage() {
		return lastPage;
	}
}
