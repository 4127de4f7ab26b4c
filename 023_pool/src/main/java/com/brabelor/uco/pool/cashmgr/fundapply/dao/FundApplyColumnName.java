/*
 * Maps each fund-application field to its column in the application table. toString returns that
 * column name, so converting a constant to a string gives the column rather than the constant's
 * own name.
 */
package com.brabelor.uco.pool.cashmgr.fundapply.dao;

public enum FundApplyColumnName {
	c_PORT_CODE("C_PORT_CODE"),
	c_ORG_CODE("C_ORG_CODE"),
	d_BEGIN("D_BEGIN"),
	d_END("D_END"),
	c_DC_CODE("C_DC_CODE"),
	n_WAY("N_WAY"),
	c_DT_CODE("C_DT_CODE"),
	c_SEC_CODE_TRG("C_SEC_CODE_TRG"),
	c_FEE_CODE_TRG("C_FEE_CODE_TRG"),
	c_DV_YC("C_DV_YC"),
	c_EXAM_LINE("C_EXAM_LINE"),
	n_MONEY("N_MONEY"),
	c_CA_CODE("C_CA_CODE"),
	c_OPEN_ADDR("C_OPEN_ADDR"),
	c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
	c_OPEN_ADDR_I("C_OPEN_ADDR_I"),
	c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"),
	c_DATA_IDF("C_DATA_IDF"),
	c_CFG_CODE("C_CFG_CODE"),
	d_DATE("D_DATE"),
	c_DESC("C_DESC"),
	n_MONEY_FACE("N_MONEY_FACE"),
	c_DV_AP_STATE("C_DV_AP_STATE"),
	c_DV_VAR_DUR("C_DV_VAR_DUR"),
	n_RATE("N_RATE"),
	c_DV_TRADE("C_DV_TRADE"),
	n_MONEY_EXE("N_MONEY_EXE"),
	/**
	 * The remaining constants use property-style names for audit columns whose names differ, e.g.
	 * id is C_IDEN and auditState is N_CHECK_STATE.
	 */
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");
	
	private String value;
	
	private FundApplyColumnName(String value) {
		this.value = value;
	}
	public String toString() {
		return value.toString();
	}
}
