/*
 * Single-constant enum whose toString returns the constructor string, the same as the constant's
 * name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ossjspcfwj.config;

public enum SjspcfggwjEnum {

	T_D_OD_PC_MASTER("T_D_OD_PC_MASTER");

	private String value = "";

	SjspcfggwjEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
