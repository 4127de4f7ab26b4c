/*
 * Names the subject-package tables, a main table and a recycle table; toString gives the table
 * name.
 */
package com.brabelor.uco.reconciliation.er.bus.km.dao;

/**
 * 科目包的表名列表
 * 
 */
public enum ErKmbTableName {
	/**
	 * 正式表
	 */
	kmInfo("TDZACCOUNT"),
	/**
	 * 回收站
	 */
	recycle("RDZACCOUNT_R");

	private String value;

	ErKmbTableName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
