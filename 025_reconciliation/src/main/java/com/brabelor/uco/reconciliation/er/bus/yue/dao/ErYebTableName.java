/*
 * Names the balance table and its recycle table, and toString yields the database name.
 */
package com.brabelor.uco.reconciliation.er.bus.yue.dao;

public enum ErYebTableName {

	yeInfo("TDZBALANCE"),recycle("RDZBALANCE_R");

	private String value;

	private ErYebTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
