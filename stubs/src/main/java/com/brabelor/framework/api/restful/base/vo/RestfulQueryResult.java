// Stand-in for the maker's class com.brabelor.framework.api.restful.base.vo.RestfulQueryResult: a typed query result carried over REST (rows, total, outcome).
package com.brabelor.framework.api.restful.base.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RestfulQueryResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<T> dataList = new ArrayList<T>();
	private long total;
	private String operRes;
	private String menuId;

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public String getOperRes() {
		return operRes;
	}

	public void setOperRes(String operRes) {
		this.operRes = operRes;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
}
