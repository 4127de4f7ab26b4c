package com.brabelor.uco.pool.para.cashattribute.dao;

/**
 * Maps each field name to its database column; toString yields the column name.
 */
public enum CashAttributeColumnName {
	/**
	 * Constant names are the property names used by valueOf. toString gives the column name that
	 * query conditions match.
	 */
	c_CASH_ATTR_CODE("C_CASH_ATTR_CODE"),
	c_CASH_ATTR_NAME("C_CASH_ATTR_NAME"),
	n_DAYS("N_DAYS"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");

	private String value;

	private CashAttributeColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
