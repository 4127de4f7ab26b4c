/*
 * Declares a single table-name constant whose toString returns its stored text.
 */
package com.brabelor.uco.clear.framework.clr.business.pbsg.config;

public enum PbSGEnum {
	T_D_MP_SEC_EQU("T_D_MP_SEC_EQU");
	private String value = "";

	private PbSGEnum(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}


}
