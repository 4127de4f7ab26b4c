/*
 * Holds the stock check table name as one constant, and toString returns that exact name.
 */
package com.brabelor.uco.clear.framework.clr.business.stockcheck.config;

/**
 * 库存盘点业务
 */
public enum StockCheckEnum {

	T_D_AI_STOCK_CHECK("T_D_AI_STOCK_CHECK"); // 库存盘点
	
	
	
	private String value = "";

	StockCheckEnum(String val) {
		this.value = val;
	}
	@Override
	public String toString() {
		return value.toString();
	}
}
