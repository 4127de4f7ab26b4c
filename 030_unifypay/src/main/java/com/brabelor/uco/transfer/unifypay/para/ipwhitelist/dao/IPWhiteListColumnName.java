/*
 * Maps each property name to a column name string, which toString returns; id maps to C_IDEN.
 */
package com.brabelor.uco.transfer.unifypay.para.ipwhitelist.dao;

public enum IPWhiteListColumnName {
	c_APP_SYS_NAME("C_APP_SYS_NAME"), c_APP_SYS_CODE("C_APP_SYS_CODE"), c_IP_ADDR(
			"C_IP_ADDR"), c_MAC_ADDR("C_MAC_ADDR"), id("C_IDEN");
	private String value;

	private IPWhiteListColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value.toString();
	}

}
