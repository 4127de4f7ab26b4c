/*
 * Enum of two constants, each printing through toString the string given to its constructor.
 */
package com.brabelor.uco.clear.framework.param.settta.config;

public enum SettTaEnum {
	R_P_CO_SETT("CO_SETT_R"),T_P_CO_SETT("T_P_CO_SETT");
	
	private String value = "";
	SettTaEnum(String value) {
		this.value = value;
	}
	@Override
	public String toString() {
		return value.toString();
	}
}
