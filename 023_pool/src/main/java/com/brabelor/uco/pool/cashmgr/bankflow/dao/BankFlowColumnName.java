/*
 * Maps each bank flow property name to its database column name, which toString returns. The
 * constant names do not always match the column names: id stands for C_IDEN.
 */
package com.brabelor.uco.pool.cashmgr.bankflow.dao;

public enum BankFlowColumnName {
	c_TD_NO("C_TD_NO"),
	d_TRADE("D_TRADE"),
	c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"),
	n_DEBIT("N_DEBIT"),
	n_CREDIT("N_CREDIT"),
	n_BALANCE("N_BALANCE"),
	c_OPEN_ACC_NAME("C_OPEN_ACC_NAME"),
	c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
	c_REMARK("C_REMARK"),
	c_USE("C_USE"),
	c_DATA_IDF("C_DATA_IDF"),
	c_CFG_CODE("C_CFG_CODE"),
	d_DATE("D_DATE"),
	c_DESC("C_DESC"),
	c_PORT_CODE("C_PORT_CODE"),
	c_ORG_CODE("C_ORG_CODE"),
	c_OPEN_ADDR("C_OPEN_ADDR"),
	c_OPEN_ADDR_I("C_OPEN_ADDR_I"),
	c_TASK_NO("C_TASK_NO"),
	c_BALANCE_FLAG("C_BALANCE_FLAG"),
	id("C_IDEN"),
	c_GROUP_STAT("C_GROUP_STAT"),
	/**
	 * operator, auditDate, modifier, modifyDate and auditState have generic names but map to the
	 * check and update columns.
	 */
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");

	private String value;
	
	private BankFlowColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
