/*
 * Maps two logical table keys to physical table names, and toString returns the stored name.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fundbegin.dao;

public enum FundBeginTableName {
	userInfo("T_D_OD_TRADE_SALE"),
	recycle("R_D_OD_TRADE_SALE_R");
	private String value;
	private FundBeginTableName(String value) {
		this.value = value;
	}
	@Override
	public String toString() {
		return value.toString();
	}

}
