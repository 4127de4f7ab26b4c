// Stand-in for the maker's class com.brabelor.framework.api.common.co.PageInation: page number, page size and total row count of a paged query.
package com.brabelor.framework.api.common.co;

import java.io.Serializable;

public class PageInation implements Serializable {
    private static final long serialVersionUID = 1L;
    private int currPage = 1;
    private int pageSize = 20;
    private int totalNum;

    public int getCurrPage() { return currPage; }
    public void setCurrPage(int currPage) { this.currPage = currPage; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getTotalNum() { return totalNum; }
    public void setTotalNum(int totalNum) { this.totalNum = totalNum; }
    public int getTotalPage() { return pageSize <= 0 ? 1 : (totalNum + pageSize - 1) / pageSize; }
}
