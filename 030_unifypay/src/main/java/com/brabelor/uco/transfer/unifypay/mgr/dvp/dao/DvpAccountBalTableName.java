/*
 * Pairs each constant with a table name string, which toString returns instead of the constant's
 * own name.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

public enum DvpAccountBalTableName {
	autoZl("T_C_DVP_ACCOUNT_BAL"),
	recycle("R_C_DVP_ACCOUNT_BAL_R");

	private String value;
	private DvpAccountBalTableName(String value) {
		this.value = value;
	}
	public String toString(){
		return this.value.toString();
	}
}
