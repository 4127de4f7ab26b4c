package com.brabelor.uco.pool.para.trademode.dao;

/**
 * Maps each field name to its database column; toString yields the column name.
 */
public enum TradeModeColumnName {
	/**
	 * Constant names are the property names used by valueOf. toString gives the column name that
	 * setWhereSql compares.
	 */
	c_MODE_CODE("C_MODE_CODE"),
	c_MODE_NAME("C_MODE_NAME"),
	c_DESC("C_DESC"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");

	private String value;

	private TradeModeColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
