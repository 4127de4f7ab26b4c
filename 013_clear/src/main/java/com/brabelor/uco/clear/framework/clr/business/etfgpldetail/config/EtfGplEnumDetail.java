/*
 * Maps the single constant T_D_MP_ETF_SKEP_DETAIL to the identically spelled table name, which
 * toString then returns.
 */
package com.brabelor.uco.clear.framework.clr.business.etfgpldetail.config;

/**
 * 
 * @category 表
 *
 */
public enum EtfGplEnumDetail
{
	T_D_MP_ETF_SKEP_DETAIL("T_D_MP_ETF_SKEP_DETAIL"); // 注意要跟数据库对应
	private String value = "";

	private EtfGplEnumDetail(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value.toString();
	}

}
