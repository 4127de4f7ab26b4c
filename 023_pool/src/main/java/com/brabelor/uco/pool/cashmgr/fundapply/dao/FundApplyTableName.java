/*
 * Names the fund-application tables. toString gives the table name, and recycle's is empty.
 */
package com.brabelor.uco.pool.cashmgr.fundapply.dao;

public enum FundApplyTableName {
	userInfo("T_D_NS_CASH_APPLY"),recycle("");
	private String value;

	private FundApplyTableName(String value) {
		this.value = value;
	}
	public String toString() {
		return value.toString();
	}
}
