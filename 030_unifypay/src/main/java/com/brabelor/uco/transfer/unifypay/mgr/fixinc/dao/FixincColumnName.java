/*
 * Maps each fixinc property name, plus identity and audit properties, to its database column;
 * toString returns the column text rather than the constant name.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fixinc.dao;

public enum FixincColumnName{
	c_PORT_CODE("C_PORT_CODE"),
	d_SETT_FACT("D_SETT_FACT"),
	n_SETT_MONEY_FACT("N_SETT_MONEY_FACT"),
	c_DT_CODE("C_DT_CODE"),
	c_DV_PLAT("C_DV_PLAT"),
	c_MKT_CODE("C_MKT_CODE"),
	c_SEC_CODE("C_SEC_CODE"),
	c_SEC_NAME("C_SEC_NAME"),
	c_DESC("C_DESC"),
	c_TRADETIME("C_TRADETIME"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
    auditDate("C_CHECK_TIME"),
    modifier("C_UPDATE_BY"),
    modifyDate("C_UPDATE_TIME"),
    auditState("N_CHECK_STATE");
	
	private String value;
	private FixincColumnName(String value){
		this.value = value;
	}
	
	public String toString(){
		return this.value.toString();
	}
}
