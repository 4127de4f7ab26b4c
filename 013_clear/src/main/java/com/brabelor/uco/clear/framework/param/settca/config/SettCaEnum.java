/*
 * Holds the name of the R_P_CO_TD_SETT_CA table; toString returns the same text as the constant's
 * name.
 */
package com.brabelor.uco.clear.framework.param.settca.config;

public enum SettCaEnum {

	/**
	 *  结算相关主表
	 */
	R_P_CO_TD_SETT_CA("R_P_CO_TD_SETT_CA");

	private String value = "";
	private SettCaEnum(String value) {
		this.value = value;
	}
	public String toString() {
		return value.toString();
	}
}
