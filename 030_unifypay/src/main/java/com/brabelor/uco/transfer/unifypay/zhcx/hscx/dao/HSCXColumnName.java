/*
 * Maps each HSCX field constant to its upper-case database column name, which toString returns;
 * the audit constants id, operator, auditDate, modifier, modifyDate and auditState map to the
 * C_IDEN, check, update and N_CHECK_STATE columns.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.hscx.dao;

public enum HSCXColumnName {
	c_PORT_CODE("C_PORT_CODE"), c_HSCX_TYPE("C_HSCX_TYPE"), d_DATE("D_DATE"), c_BUSCOD("C_BUSCOD"), 
	c_BUSNAM("C_BUSNAM"), c_ACCNBR("C_ACCNBR"), c_ACCNAM("C_ACCNAM"), c_ACCADR("C_ACCADR"), 
	c_BOKDIR("C_BOKDIR"), n_TRSAMT("N_TRSAMT"), c_SUMMARY("C_SUMMARY"), n_BALANCE("N_BALANCE"), 
	c_PRDCOD("C_PRDCOD"), id("C_IDEN"), operator("C_CHECK_BY"), 						
	auditDate("C_CHECK_TIME"), modifier("C_UPDATE_BY"), modifyDate("C_UPDATE_TIME"), 
	auditState("N_CHECK_STATE");
	
	private String value;
	private HSCXColumnName(String value) {
		this.value = value;
	}
	@Override
	public String toString() {
		return value.toString();
	}
}
