/*
 * Holds one table name as an enum constant whose toString returns that same name.
 */
package com.brabelor.uco.clear.framework.clr.business.zjzjtq.config;

/**
 * 自动划款接口的类型表
 * 
 *
 */
public enum ZjzjtqEnum {
	
	
	T_D_AC_TRADE_ZJZJ("T_D_AC_TRADE_ZJZJ");
	

	private String value = "";

	private ZjzjtqEnum(String str) {
		this.value = str;
	}

	@Override
	public String toString() {
		return value.toString();
	}

}
