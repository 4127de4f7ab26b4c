/*
 * Maps the single constant T_D_MP_SEC_EQU to the identically spelled table name, which toString
 * returns.
 */
package com.brabelor.uco.clear.framework.clr.business.bpqy.config;

/**
 * 
 * @category 表
 *
 */
public enum BpqyEnum
{
	T_D_MP_SEC_EQU("T_D_MP_SEC_EQU"); // 注意要跟数据库对应
	private String value = "";

	private BpqyEnum(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value.toString();
	}

}
