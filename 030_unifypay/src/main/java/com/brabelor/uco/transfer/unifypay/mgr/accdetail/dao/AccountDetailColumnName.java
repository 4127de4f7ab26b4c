/*
 * Maps account detail property names to database column names, and toString gives the column name.
 * AccountDetailSqlBuilder resolves a property with valueOf(fieldName). A constant's name must
 * therefore match the property name exactly, case included, or valueOf throws
 * IllegalArgumentException.
 */
package com.brabelor.uco.transfer.unifypay.mgr.accdetail.dao;

public enum AccountDetailColumnName {


	c_NODE_P("C_NODE_P"),
	c_NODE("C_NODE"),
	c_PORT_CODE("C_PORT_CODE"),
	c_DATA_TYPE("C_DATA_TYPE"),
	c_SEQ_CODE("C_SEQ_CODE"),
	d_T_DATE("D_T_DATE"),
	c_ACC_NO("C_ACC_NO"),
	c_ACC_NAME("C_ACC_NAME"),
	n_DEBIT("N_DEBIT"),
	n_CREDIT("N_CREDIT"),
	n_BALANCE("N_BALANCE"),
	c_OPP_ACC_NO("C_OPP_ACC_NO"),
	c_OPP_ACC_NAME("C_OPP_ACC_NAME"),
	c_SUMMARY("C_SUMMARY"),
	c_NOTE("C_NOTE"),
	c_USAGE("C_USAGE"),
	c_DC_CODE("C_DC_CODE"),
	c_DC_Type("c_DC_Type"),
    id("C_IDEN"),
    operator("C_CHECK_BY"),
    auditDate("C_CHECK_TIME"),
    modifier("C_UPDATE_BY"),
    modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");
	
	
	private String value;
	
	private AccountDetailColumnName(String value) {
		this.value=value;
	}
	
	@Override
	public String toString() {
		return this.value.toString();
	}
	
}
