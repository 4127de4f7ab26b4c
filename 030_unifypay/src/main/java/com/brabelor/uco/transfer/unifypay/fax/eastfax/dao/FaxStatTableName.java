/*
 * Pairs each constant with a table name string, which toString returns instead of the constant
 * name.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.dao;

public enum FaxStatTableName {
	userInfo("FAXSTAT"),
	recycle("")
	;

	private String value;

	private FaxStatTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
