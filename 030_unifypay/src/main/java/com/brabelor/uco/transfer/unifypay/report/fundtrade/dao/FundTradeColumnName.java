/*
 * Maps each fund trade report field name to its upper-case database column, which toString
 * returns.
 */
package com.brabelor.uco.transfer.unifypay.report.fundtrade.dao;

public enum FundTradeColumnName {
	
	c_PORT_CODE("C_PORT_CODE"),
	c_SEC_CODE("C_SEC_CODE"),
	c_SEC_NAME("C_SEC_NAME"),
	c_SEC_MKT_CODE("C_SEC_MKT_CODE"),
	c_DV_TYPE("C_DV_TYPE"),
	c_TD_TYPE("C_TD_TYPE"),
	c_DV_BUSI("C_DV_BUSI"),
	d_TRADE("D_TRADE"),
	n_ORIG_MONEY("N_ORIG_MONEY"),
	n_PORT_MONEY("N_PORT_MONEY"),
	
	/**
	 * From here on, the constants use descriptive names for the identifier and audit columns
	 * instead of mirroring the column names.
	 */
	id("C_IDEN"),//标识号
	operator("C_CHECK_BY"),//审核人
	auditDate("C_CHECK_TIME"),//审核时间
	modifier("C_UPDATE_BY"),//修改人
	modifyDate("C_UPDATE_TIME"),//修改时间
	auditState("N_CHECK_STATE");//审核状态

	private String value;
	
	private FundTradeColumnName(String value) {
		this.value = value;
	}
	
	public String toString() {
		return this.value.toString();
	}

}
