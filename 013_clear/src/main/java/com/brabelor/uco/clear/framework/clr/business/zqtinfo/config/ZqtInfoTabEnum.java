/*
 * Enum with a single table constant; toString returns the label T_D_AC_SELL_TA_ZQT, which equals
 * the constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.zqtinfo.config;

/**
 * 数据表
 * 
 *
 */
public enum ZqtInfoTabEnum {
	
	T_D_AC_SELL_TA_ZQT("T_D_AC_SELL_TA_ZQT");

	private String value = "";

	private ZqtInfoTabEnum(String str) {
		this.value = str;
	}

	@Override
	public String toString() {
		return value.toString();
	}

	

}
