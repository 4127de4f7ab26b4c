/*
 * Names the source table T_D_OD_GPLTSX and staging table R_D_OD_GPLTSX; toString yields the table
 * name.
 */
package com.brabelor.uco.clear.gpltsx.cvt.config;

/**
 * 流通受限业表枚举
 * 
 *
 */
public enum GPLTSXTabEnum {
	T_D_OD_GPLTSX("T_D_OD_GPLTSX"), 
	R_D_OD_GPLTSX("R_D_OD_GPLTSX");


	private String value = "";

	private GPLTSXTabEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
