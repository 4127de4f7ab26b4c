/*
 * Each constant maps to a table name, the current trade summary table or its _R counterpart, and
 * toString returns that table name instead of the constant name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config;

/**
 * @ClassName: TradeSumEnum
 * @Description: 交易汇总表枚举
 *
 */
public enum TradeSumEnum {
	T_D_OS_TRADE_SUM_CURR("T_D_OS_TRADE_SUM"),
	R_D_OS_TRADE_SUM("T_D_OS_TRADE_SUM_R")
	;

	private String value = "";

	TradeSumEnum(String value) {
		this.value = value;
	}

	/**
	 * 重写toString
	 */
	@Override
	public String toString() {
		return value.toString();
	}
}
