/*
 * Names the single account detail table, T_C_CP_ACCWATER, which toString returns.
 */
package com.brabelor.uco.transfer.unifypay.mgr.accdetail.dao;

public enum AccountDetailTableName {


	accDetail("T_C_CP_ACCWATER");
	
    private String value;
	
	private AccountDetailTableName(String value) {
		this.value=value;
	}
	
	@Override
	public String toString() {
		return this.value.toString();
	}
}
