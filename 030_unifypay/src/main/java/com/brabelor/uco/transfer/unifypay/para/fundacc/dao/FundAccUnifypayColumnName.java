/*
 * Each constant's name is a FundAcc property and its toString is the column, e.g. id gives C_IDEN.
 */
package com.brabelor.uco.transfer.unifypay.para.fundacc.dao;

/**
 * Columns of the fund accounts (T_C_CP_FUND_ACC) by the property names of FundAcc.
 */
public enum FundAccUnifypayColumnName {

	c_PORT_CODE("C_PORT_CODE"),
	c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
	c_OPEN_ACC_NAME("C_OPEN_ACC_NAME"),
	c_OPEN_ADDR("C_OPEN_ADDR"),
	c_ORG_CODE("C_ORG_CODE"),
	c_DC_CODE("C_DC_CODE"),
	c_CA_CODE("C_CA_CODE"),
	c_ACCOUNT_TYPE("C_ACCOUNT_TYPE"),
	c_HOLDER("C_HOLDER"),
	/**
	 * The six constants from here on cover the inherited audit properties, whose column names
	 * differ from the property names.
	 */
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");

	private String value;

	FundAccUnifypayColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
