/*
 * Table-name constants whose toString returns the stored string rather than the constant name.
 */
package com.brabelor.uco.transfer.unifypay.para.ipwhitelist.dao;

public enum IPWhiteListTableName {
	
	elecRela("T_C_CP_IPWL"), recycle("");
	
	private String value;

	private IPWhiteListTableName(String value) {
		this.value = value;
	}
	
	public String toString() {
		return this.value.toString();
	}
}
