/*
 * Maps the bank flow table and its recycle table to their database names, which toString returns.
 */
package com.brabelor.uco.pool.cashmgr.bankflow.dao;

public enum BankFlowTableName {
	DYHTJY("T_D_OD_BANK_FLOW"),
	recycle("R_D_OD_BANK_FLOW");

	private String value;
	
	private BankFlowTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
