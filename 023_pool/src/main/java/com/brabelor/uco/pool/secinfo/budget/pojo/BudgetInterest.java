/*
 * Carries a budget interest query for one search date and organisation code, together with the
 * interest rows it returns. The fields start as empty strings and an empty list, so a new instance
 * has no null values.
 */
package com.brabelor.uco.pool.secinfo.budget.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.ArrayList;
import java.util.List;

public class BudgetInterest extends BasePojo {
	private static final long serialVersionUID = 1L;
	
	/** 查询日期*/
	private String searchDate ="";
	private String c_ORG_CODE ="";
	/**
	 * The list starts empty, so getInterestList returns null only after setInterestList has been
	 * given null.
	 */
	private List<FZInterests> interestList = new ArrayList<FZInterests>();
	
	
	public String getSearchDate() {
		return searchDate;
	}
	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}
	public String getC_ORG_CODE() {
		return c_ORG_CODE;
	}
	public void setC_ORG_CODE(String c_ORG_CODE) {
		this.c_ORG_CODE = c_ORG_CODE;
	}
	public List<FZInterests> getInterestList() {
		return interestList;
	}
	public void setInterestList(List<FZInterests> interestList) {
		this.interestList = interestList;
	}
	
}
