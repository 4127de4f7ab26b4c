/*
 * Each constant carries a table name that toString returns: the stock-share table or its _R work
 * table. name() still returns the constant itself, which OsTradeTaSave uses as its source table.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradeta.config;

/**
 * @ClassName: TradeTaTabEnum
 * @Description: 库存份额表枚举
 *
 */
public enum TradeTaTabEnum {
	/**
	 * 库存份额表
	 */
	T_D_OS_TRADE_TA("T_D_OS_TRADE_TA"),
	R_D_OS_TRADE_TA("T_D_OS_TRADE_TA_R")
	;

	private String value = "";

	TradeTaTabEnum(String value) {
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
