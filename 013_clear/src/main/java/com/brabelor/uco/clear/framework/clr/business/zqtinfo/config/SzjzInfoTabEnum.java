/*
 * Enum with a single table constant; toString returns the label T_D_AC_TRADE_SETT, which equals
 * the constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.zqtinfo.config;

/**
 * 数据表
 * 
 *
 */
public enum SzjzInfoTabEnum {
	
	T_D_AC_TRADE_SETT("T_D_AC_TRADE_SETT");

	private String value = "";

	private SzjzInfoTabEnum(String str) {
		this.value = str;
	}

	@Override
	public String toString() {
		return value.toString();
	}

	

}
