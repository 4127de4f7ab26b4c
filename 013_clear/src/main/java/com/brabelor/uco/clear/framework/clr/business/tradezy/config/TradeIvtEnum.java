/*
 * Names the main table and the fee table of this package. toString returns each constant's label,
 * while name() still returns the constant's own name.
 */
package com.brabelor.uco.clear.framework.clr.business.tradezy.config;

/**
 * 资金调拨证券类型表
 * 
 *
 */
public enum TradeIvtEnum {
	
	/**
	 * 主表
	 */
	T_D_AC_TRADE_IVT("TRADE_ZYHG_IVT"),
	
	T_D_AC_TRADE_IVT_FEE("TRADE_IVT_FEE");
	

	private String value = "";

	TradeIvtEnum(String str) {
		this.value = str;
	}

	@Override
	public String toString() {
		return value.toString();
	}

}
