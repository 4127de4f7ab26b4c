/*
 * Maps each constant to a table name, which toString returns instead of the constant's own name.
 */
package com.brabelor.uco.pool.cashmgr.cashtask.dao;

public enum CashTaskTableName {
	DYHTJY("T_D_NS_CASH_TASK"),
	recycle("R_D_NS_CASH_TASK")
	;

	private String value;

	CashTaskTableName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
