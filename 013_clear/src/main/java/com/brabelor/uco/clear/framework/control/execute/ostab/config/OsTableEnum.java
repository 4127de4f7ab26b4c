/*
 * Maps each constant to a fixed database table name. toString returns that table name rather than
 * the constant name, so concatenating a constant into SQL text inserts the table name.
 */
package com.brabelor.uco.clear.framework.control.execute.ostab.config;

/**
 * <p>Title: qs-clear</p>
 * <p>Description: os表枚举</p>
 *
 * @Package com.brabelor.uco.clear.framework.control.execute.ostab.config
 * @Desc OsTableEnum
 */
public enum OsTableEnum
{
	TradeTabCfg("T_D_OS_TRADE"),

	TradeFeeTabCfg("T_D_OS_TRADE_FEE"),

	TradeDkfyTabCfg("T_D_OS_TRADE_FEE_DKFY"),

	TradeSumTabCfg("T_D_OS_TRADE_SUM"),

	TradeName("T_D_OS_TRADE_R"),

	TradeFeeName("T_D_OS_TRADE_FEE_R"),

	DetailFeeName("T_D_OS_DETAIL_FEE_R"),

	TradeSumName("T_D_OS_TRADE_SUM_R");

	private String value = "";

	OsTableEnum(String tableName)
	{
		value = tableName;
	}

	@Override
	public String toString()
	{
		return value;
	}
}
