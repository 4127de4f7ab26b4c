/*
 * Maps the single constant T_D_AC_ETF_JSMX to the identically spelled table name, which toString
 * then returns.
 */
package com.brabelor.uco.clear.framework.clr.business.etftajsmx.config;

/**
 * 
 * @category 表
 *
 */
public enum EtfTaJsmxEnum
{
	T_D_AC_ETF_JSMX("T_D_AC_ETF_JSMX"); // 注意要跟数据库对应
	private String value = "";

	private EtfTaJsmxEnum(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value.toString();
	}

}
