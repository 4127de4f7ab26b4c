package com.brabelor.uco.transfer.unifypay.zhcx.accbalance.dao;

/**
 * Table of the balance query results.
 */
public enum AccBalanceTableName {

	balance("T_C_CP_ACCBALANCE");

	private String value;

	AccBalanceTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
