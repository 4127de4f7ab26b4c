/*
 * Enumerates the four columns of T_C_CM_MGR_SRC, and toString returns each exact column name so a
 * constant can be placed into SQL text.
 */
package com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.dao;

public enum MgrSrcColumnName {
	//id
	id("C_IDEN"),
	
	c_IDEN_SRC("C_IDEN_SRC"),
	
	c_IDEN_MGR("C_IDEN_MGR"),
	
	c_FUN_CODE_SRC("C_FUN_CODE_SRC")
	;
	private String value;
	
	private MgrSrcColumnName(String v)
	{
		value = v;
	}
	
	@Override
	public String toString()
	{
		return this.value.toString();
	}
}
