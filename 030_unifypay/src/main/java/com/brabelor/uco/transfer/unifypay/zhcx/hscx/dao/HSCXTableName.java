package com.brabelor.uco.transfer.unifypay.zhcx.hscx.dao;

/**
 * Table of the hscx query results.
 */
public enum HSCXTableName {

	hscx("T_C_CP_HSCX");

	private String value;

	HSCXTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
