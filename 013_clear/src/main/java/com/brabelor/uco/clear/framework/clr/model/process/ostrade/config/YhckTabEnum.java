/*
 * Maps two table keys to names that toString returns; here they equal the constant names.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostrade.config;

public enum YhckTabEnum {
	T_D_OD_DQCK("T_D_OD_DQCK"),
	R_D_OD_DQCK("R_D_OD_DQCK");

	private String value = "";

	private YhckTabEnum(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return value.toString();
	}
}
