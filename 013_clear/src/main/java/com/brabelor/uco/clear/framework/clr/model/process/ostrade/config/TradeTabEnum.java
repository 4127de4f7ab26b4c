/*
 * Maps two trade table keys to table names that toString returns in place of the constant name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostrade.config;

public enum TradeTabEnum {
	T_D_OS_TRADE_CURR("T_D_OS_TRADE"), 
	R_D_OS_TRADE("T_D_OS_TRADE_R");
	private String value = "";

	private TradeTabEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
