/*
 * Single-constant enum whose toString returns the stored string TradeZjzj, not the constant name
 * T_D_AC_TRADE_ZJZJ, which name() still gives.
 */
package com.brabelor.uco.clear.framework.clr.business.tradezjzj.config;

/**
 * 资金账户明细数据转换枚举类
 */
public enum TradeZjzjEnum {

	/**
	 * 资金账户步骤表
	 */
	T_D_AC_TRADE_ZJZJ("TradeZjzj");

	/**
	 * 枚举值为字符类型
	 */
	private String value = "";

	/**
	 * 构造函数
	 * 
	 * @param value
	 *            枚举值
	 */
	private TradeZjzjEnum(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value.toString();
	}

}
