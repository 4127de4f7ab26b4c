package com.brabelor.uco.pool.para.feepara.dao;

/**
 * Maps each field name to its database column; toString yields the column name.
 */
public enum FeeParaColumnName {
	/**
	 * There are no check-state or audit columns, so N_CHECK_STATE never matches a query condition
	 * here.
	 */
	c_IDEN_RELA("C_IDEN_RELA"),
	c_PARA_CODE("C_PARA_CODE"),
	c_PARA_VALUE("C_PARA_VALUE"),
	c_CTL_EXTEND("C_CTL_EXTEND"),
	id("C_IDEN");

	private String value;

	private FeeParaColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
