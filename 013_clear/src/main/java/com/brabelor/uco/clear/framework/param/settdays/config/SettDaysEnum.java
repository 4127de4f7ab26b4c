/*
 * Holds the name of the R_P_CO_TD_SETT_DAYS table; toString returns the same text as the
 * constant's name.
 */
package com.brabelor.uco.clear.framework.param.settdays.config;

public enum SettDaysEnum {

	/**
	 *  主表
	 */
	R_P_CO_TD_SETT_DAYS("R_P_CO_TD_SETT_DAYS");

	private String value = "";
	private SettDaysEnum(String value) {
		this.value = value;
	}
	public String toString() {
		return value.toString();
	}
}
