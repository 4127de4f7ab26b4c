/*
 * Lists the trade table keys used for this business. toString returns the stored text rather than
 * the constant name, so T_V_AC_TRADE_IPO prints as TradeIpo, while T_V_AC_TRADE_IVT prints its own
 * name.
 */
package com.brabelor.uco.clear.framework.clr.business.gtdztrade.config;

public enum GtdzTradeEnum {
	T_V_AC_TRADE_IVT("T_V_AC_TRADE_IVT"),//交易要素明细
	T_V_AC_TRADE_IVT_FEE("T_V_AC_TRADE_IVT_FEE"),//交易要素费用明细
	T_V_AC_TRADE_IPO("TradeIpo"),//交易申购
	T_V_AC_TRADE_EN("TradeEn"),//交易基金认购/申购
	T_V_AC_TRADE_DS("TradeDs"),//新增交易现券买卖(交易
	T_V_AC_TRADE_SETT("TradeSett"),//主要是债券付息,回售
	T_V_AC_TRADE_SALE("TradeSale"),//兑付/赎回/行权成交
	T_V_AC_TRADE_SALE_FEE("T_V_AC_TRADE_SALE_FEE"),//交易赎回费用明细
	T_V_AC_TRADE_SE("TradeSe");//交易申赎
	
	 
	
	private String value = "";
	private GtdzTradeEnum(String value) {
	    this.value = value;
	}
	
	public String toString(){
		return value.toString();
	}
}
