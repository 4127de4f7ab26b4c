/*
 * Groups the balance-check lines for one base date: a date string that defaults to empty, and a
 * list of BalanceCheckSub rows that stays null until it is set.
 */
package com.brabelor.uco.pool.report.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

/**
 * @Description 余额核对POJO
 */
public class BalanceCheck extends BasePojo {
	 
	private static final long serialVersionUID = 1L;
	
	/** 基准日期 */
	private String c_Date ="";
	
	/** 现金分项行 */
	private List<BalanceCheckSub> balanceCheckSubs = null;
	

	public String getC_Date() {
		return c_Date;
	}

	public void setC_Date(String c_Date) {
		this.c_Date = c_Date;
	}

	public List<BalanceCheckSub> getBalanceCheckSubs() {
		return balanceCheckSubs;
	}

	public void setBalanceCheckSubs(List<BalanceCheckSub> balanceCheckSubs) {
		this.balanceCheckSubs = balanceCheckSubs;
	}
	

}
