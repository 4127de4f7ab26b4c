/*
 * Holds one security's interest figures for one date: the day's interest, the historical amount
 * and their total. It extends BasePojo and is the element type of BudgetInterest's interest list.
 */
package com.brabelor.uco.pool.secinfo.budget.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;
import java.util.Date;

public class FZInterests extends BasePojo {
	private static final long serialVersionUID = 1L;
	
	/** 证券代码 */
	private String c_SEC_CODE ="";
	/** 日期 */
	private Date d_DATE =new Date();
	/** 当日任及利息*/
	private BigDecimal n_INTEREST = BigDecimal.ZERO;
	/** 当日历史任享利息*/
	private BigDecimal n_HISTORY = BigDecimal.ZERO;
	/** 当日任享利息合计*/
	private BigDecimal n_TOTAL = BigDecimal.ZERO;
	
	
	
	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}
	public void setC_SEC_CODE(String c_SEC_CODE) {
		this.c_SEC_CODE = c_SEC_CODE;
	}
	

	
	public BigDecimal getN_INTEREST() {
		return n_INTEREST;
	}
	public void setN_INTEREST(BigDecimal n_INTEREST) {
		this.n_INTEREST = n_INTEREST;
	}
	
	public BigDecimal getN_HISTORY() {
		return n_HISTORY;
	}
	public void setN_HISTORY(BigDecimal n_HISTORY) {
		this.n_HISTORY = n_HISTORY;
	}
	public BigDecimal getN_TOTAL() {
		return n_TOTAL;
	}
	public void setN_TOTAL(BigDecimal n_TOTAL) {
		this.n_TOTAL = n_TOTAL;
	}

	public Date getD_DATE() {
		return d_DATE;
	}
	public void setD_DATE(Date d_DATE) {
		this.d_DATE = d_DATE;
	}

	
}
