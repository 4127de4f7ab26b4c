/*
 * Maps property names of workflow check settings to their column names, with toString returning
 * the column name; id maps to C_IDEN.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao;

public enum WFChkSetColumnName {
	
	c_DEFAULT_CHECK_USER("C_DEFAULT_CHECK_USER"),
	c_PORT_CODE("C_PORT_CODE"),
	c_HK_CODE("C_HK_CODE"),
	c_DV_CHK_LVL("C_DV_CHK_LVL"),
	c_DATA_IDF("C_DATA_IDF"),
	id("C_IDEN"),
	;
	private String value;
	WFChkSetColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
