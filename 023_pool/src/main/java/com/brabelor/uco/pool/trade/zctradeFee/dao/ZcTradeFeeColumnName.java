package com.brabelor.uco.pool.trade.zctradeFee.dao;

/**
 * Maps each field name to its database column, in the column order of the table (the DAO inserts
 * by position); toString yields the column name.
 */
public enum ZcTradeFeeColumnName {
	/**
	 * c_FEE_PARTY has no constant here. getColumnNameByProperty answers it before valueOf, which
	 * would otherwise throw.
	 */
	id("C_IDEN"),
	c_FEE_CODE("C_FEE_CODE"),
	n_FEE_MONEY("N_FEE_MONEY"),
	c_IDEN_RELA("C_IDEN_RELA"),
	c_DC_CODE("C_DC_CODE"),
	n_FEE_MONEY_D("N_FEE_MONEY_D");

	private String value;

	private ZcTradeFeeColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// setWhereSql-style matching compares parameter names with this column name.
		return value.toString();
	}
}
