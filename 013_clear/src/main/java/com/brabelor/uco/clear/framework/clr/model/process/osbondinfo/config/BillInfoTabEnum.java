/*
 * Single-constant enum whose toString yields T_D_OD_BILL_TRADE_INFO, the table that
 * OsBillTradeInfo hands to its SqlBuilder.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osbondinfo.config;

/**
 * @Description:债券交易明细表枚举
 */
public enum BillInfoTabEnum {
	T_D_OD_BILL_TRADE_INFO("T_D_OD_BILL_TRADE_INFO");
	
	private String value = "";

	private BillInfoTabEnum(String value){
		this.value = value;
	}

	@Override
	public String toString(){
		return value.toString();
	}
}
