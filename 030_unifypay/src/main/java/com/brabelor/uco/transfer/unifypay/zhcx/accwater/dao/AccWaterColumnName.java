/*
 * Maps account-flow property names to database column names, which toString returns in place of
 * the constant name, so id prints as C_IDEN.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.accwater.dao;

/**
 * 账户流水与数据库对应关系
 */
public enum AccWaterColumnName
{
	c_NODE_P("C_NODE_P"),// 根据账户性质转换而来
	c_NODE("C_NODE"),// 根据账户性质转换而来
	c_DATA_TYPE("C_DATA_TYPE"),// 数据类型：0实际账户流水,1待确认流水,2余额流水
	d_T_DATE("D_T_DATE"),// 交易日期
	c_ACC_NO("C_ACC_NO"),// 账号
	c_PORT_CODE("C_PORT_CODE"),// 账户代码
	c_ACC_NAME("C_ACC_NAME"),// 账户名
	n_DEBIT("N_DEBIT"),// 借方发生额
	n_CREDIT("N_CREDIT"),// 贷方发生额
	n_BALANCE("N_BALANCE"),// 余额
	c_OPP_ACC_NO("C_OPP_ACC_NO"),// 对方账号
	c_OPP_ACC_NAME("C_OPP_ACC_NAME"),// 对方账户名
	c_SUMMARY("C_SUMMARY"),// 摘要
	c_NOTE("C_NOTE"),// 备注
	c_USAGE("C_USAGE"),// 用途
	/**
	 * These two map to empty strings, so they stand for no column.
	 */
	startUseDate(""),
	endUseDate(""),
	
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE")
	;
	
	private String value;

	AccWaterColumnName(String value)
	{
		this.value = value;
	}

	public String toString()
	{
		return value.toString();
	}
}
