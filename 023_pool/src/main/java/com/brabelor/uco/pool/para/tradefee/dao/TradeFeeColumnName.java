/*
 * Maps each trade fee property name, spelled exactly as the enum constant, to its database column.
 * TradeFeeSqlBuilder resolves names through valueOf, so a property without a matching constant
 * throws IllegalArgumentException.
 */
package com.brabelor.uco.pool.para.tradefee.dao;

public enum TradeFeeColumnName {

	c_PORT_CODE("C_PORT_CODE"),
	c_PORT_CLS_CODE("C_PORT_CLS_CODE"),
	c_DV_FEE_TYPE("C_DV_FEE_TYPE"),
	c_FEE_CODE("C_FEE_CODE"),
	c_DC_CODE("C_DC_CODE"),
	c_DT_CODE("C_DT_CODE"),
	c_PAY_TYPE("C_PAY_TYPE"),
	c_FEE_PARTY("C_FEE_PARTY"),
	c_HDAY_CODE("C_HDAY_CODE"),
	c_ALGO_CODE("C_ALGO_CODE"),
	n_FEE_MONEY("N_FEE_MONEY"),
	d_BEGIN("D_BEGIN"),
	d_END("D_END"),
	c_DESC("C_DESC"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");
	
	private String value;
	TradeFeeColumnName(String value) {
		this.value = value;
	}

	/**
	 * Returns the column name, for example C_IDEN for id, not the constant name.
	 */
	@Override
	public String toString() {
		return value.toString();
	}
}
