// Stand-in for the maker's class com.brabelor.framework.api.mvc.dao.ShowState: how a query shows the workflow state of its rows (grey out rows in a flow; or, for a flow-managed function, relate rows to their flow). A DAO has none unless the function runs under a flow.
package com.brabelor.framework.api.mvc.dao;

public class ShowState {
    private boolean show;
    private boolean isPlm;

    public boolean isShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
    public boolean getIsPlm() { return isPlm; }
    public void setIsPlm(boolean isPlm) { this.isPlm = isPlm; }
}
