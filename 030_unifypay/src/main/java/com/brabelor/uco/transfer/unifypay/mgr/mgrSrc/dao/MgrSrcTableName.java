/*
 * Names the main table T_C_CM_MGR_SRC and its recycle table, and toString returns the exact table
 * name.
 */
package com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.dao;

public enum MgrSrcTableName {
	info("T_C_CM_MGR_SRC"),
	
	recycle("R_C_CM_MGR_SRC_R")
	;

	private String value;
	
	private MgrSrcTableName(String value)
	{
		this.value = value;
	}
	
	@Override
	public String toString()
	{
		return this.value.toString();
	}
}
