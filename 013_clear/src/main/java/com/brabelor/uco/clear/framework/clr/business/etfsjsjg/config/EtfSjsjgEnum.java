/*
 * Maps the single constant T_D_AC_ETF_TA to the identically spelled table name, which toString
 * returns.
 */
package com.brabelor.uco.clear.framework.clr.business.etfsjsjg.config;

/**
 * 
 * @category 表
 *
 */
public enum EtfSjsjgEnum
{
	T_D_AC_ETF_TA("T_D_AC_ETF_TA"); // 注意要跟数据库对应
	private String value = "";

	private EtfSjsjgEnum(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value.toString();
	}

}
