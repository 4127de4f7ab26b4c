/*
 * Single-constant enum that TradeYfxJs hands to its SqlBuilder; toString returns the stored string
 * T_D_AC_TRADE_IVT.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeyfxjs.config;

/**
 * 业务表任务类型枚举
 */
public enum TradeYfxJsEnum {
	
	/**
	 * 业务类资金应计息
	 */
	T_D_AC_TRADE_IVT("T_D_AC_TRADE_IVT");

	/**
	 * 枚举值为字符类型
	 */
	private String value = "";

	/**
	 * 构造函数
	 * 
	 * @param value
	 */
	private TradeYfxJsEnum(String value) {
		this.value = value;
	}

	/**
	 * 转字符串
	 * 
	 * @return
	 */
	public String toString() {
		return this.value.toString();
	}
}
