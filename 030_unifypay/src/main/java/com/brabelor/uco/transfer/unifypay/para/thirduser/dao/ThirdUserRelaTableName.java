/*
 * Maps the single constant thirduser to the table name T_C_CP_THD_USER, which toString returns.
 */
package com.brabelor.uco.transfer.unifypay.para.thirduser.dao;

public enum ThirdUserRelaTableName {

	thirduser("T_C_CP_THD_USER");

	
	private String value;
	
	private ThirdUserRelaTableName(String value) {
		this.value = value;
	}
	
	public String toString() {
		return this.value.toString();
	}

}
