/*
 * Single-constant enum whose toString yields the stored string T_D_AC_SELL_TA_FEE, the same text
 * as the constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.tradetafee.config;

/**
 * 申赎业务生成TA费用信息
 */
public enum TradeTaFeeEnum {

	/**
	 * 基金赎回TA收益
	 */
	T_D_AC_SELL_TA_FEE("T_D_AC_SELL_TA_FEE");

	/**
	 * 枚举值为字符类型
	 */
	private String value = "";

	/**
	 * 构造函数
	 * 
	 * @param value
	 */
	private TradeTaFeeEnum(String value) {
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
