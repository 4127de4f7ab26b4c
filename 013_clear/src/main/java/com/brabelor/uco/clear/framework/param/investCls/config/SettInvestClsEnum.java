/*
 * Holds the name of the R_P_CO_TD_SETT_INVEST table; toString returns the same text as the
 * constant's name.
 */
package com.brabelor.uco.clear.framework.param.investCls.config;

public enum SettInvestClsEnum {

	/**
	 *  主表
	 */
	R_P_CO_TD_SETT_INVEST("R_P_CO_TD_SETT_INVEST");

	private String value = "";
	private SettInvestClsEnum(String value) {
		this.value = value;
	}
	public String toString() {
		return value.toString();
	}
}
