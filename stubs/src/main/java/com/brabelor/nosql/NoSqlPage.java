// Stand-in for the maker's class com.brabelor.nosql.NoSqlPage: the page size and page number (from 1) of a paged query.
package com.brabelor.nosql;

public class NoSqlPage {
	private final int pageSize;
	private final int currPage;

	public NoSqlPage(int pageSize, int currPage) {
		this.pageSize = pageSize;
		this.currPage = currPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCurrPage() {
		return currPage;
	}
}
