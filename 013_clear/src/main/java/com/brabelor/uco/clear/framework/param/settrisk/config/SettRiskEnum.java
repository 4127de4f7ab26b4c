/*
 * Holds the name of the R_P_CO_SETT_RISK table; SettRiskBuilderAdmin puts name(), which is the
 * same text, into its SQL.
 */
package com.brabelor.uco.clear.framework.param.settrisk.config;

public enum SettRiskEnum {

	/**
	 *  结算规则主表
	 */
    R_P_CO_SETT_RISK("R_P_CO_SETT_RISK");

	private String value = "";
	private SettRiskEnum(String value) {
		this.value = value;
	}
	public String toString() {
		return value.toString();
	}
}
