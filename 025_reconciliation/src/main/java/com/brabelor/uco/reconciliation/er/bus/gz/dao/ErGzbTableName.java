/*
 * Names the main table and its recycle table; toString returns the physical name.
 */
package com.brabelor.uco.reconciliation.er.bus.gz.dao;

public enum ErGzbTableName {

	gzInfo("TDZJJGZB"),recycle("RDZJJGZB_R");

	private String value;

	private ErGzbTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
