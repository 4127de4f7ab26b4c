/*
 * Maps the single constant T_D_MP_ETF_SKEP to the identically spelled table name, which toString
 * returns.
 */
package com.brabelor.uco.clear.framework.clr.business.etfgpl.config;

/**
 * 
 * @category 表
 *
 */
public enum EtfGplEnum
{
	T_D_MP_ETF_SKEP("T_D_MP_ETF_SKEP"); // 注意要跟数据库对应
	private String value = "";

	private EtfGplEnum(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value.toString();
	}

}
