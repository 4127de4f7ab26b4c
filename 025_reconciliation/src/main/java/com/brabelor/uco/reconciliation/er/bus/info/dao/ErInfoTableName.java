/*
 * Names the info table; toString returns the physical name.
 */
package com.brabelor.uco.reconciliation.er.bus.info.dao;

public enum ErInfoTableName {

	info("tdzbbinfo");

	private String value;

	private ErInfoTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
