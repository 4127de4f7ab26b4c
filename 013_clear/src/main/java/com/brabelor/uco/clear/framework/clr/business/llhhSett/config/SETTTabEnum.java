/*
 * Holds the single table name T_D_AC_TRADE_SETT; toString returns that stored text.
 */
package com.brabelor.uco.clear.framework.clr.business.llhhSett.config;

public enum SETTTabEnum {

	T_D_AC_TRADE_SETT("T_D_AC_TRADE_SETT");
	private String value = "";

	private SETTTabEnum(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
