/*
 * Names the result table and its recycle table; toString yields the table name used in SQL.
 */
package com.brabelor.uco.reconciliation.er.bus.result.dao;

/**
 * 对账结果表名
 */
public enum ErResultTableName {
	userInfo("TDZRESULT"),
	recycle("RDZRESULT_R");

	private String value;
	private ErResultTableName(String value) {
		this.value = value;
	}
	
	public String toString() {
		return this.value.toString();
	}
	
}
