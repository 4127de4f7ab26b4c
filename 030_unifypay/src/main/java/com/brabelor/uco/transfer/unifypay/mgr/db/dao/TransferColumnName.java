package com.brabelor.uco.transfer.unifypay.mgr.db.dao;

/**
 * 直达银企转账划款列名枚举 <br>
 * 字段列表
 * <ul>	
 * 	<li>id: C_IDEN</li>
 * </ul>
 */
public enum TransferColumnName {

	//主键ID
	id("C_IDEN"),
	//投资组合_FK
	c_PORT_CODE("C_PORT_CODE"),
	//划款方式_DIC
	c_PAY_TYPE("C_PAY_TYPE"),
	//最近划款日期
	d_SETT_FACT("D_SETT_FACT"),
	//划款指令状态_DIC
	c_DC_CODE("C_DC_CODE"),
	//划款金额
	n_SETT_MONEY("N_SETT_MONEY"),
	//银行流水号
	c_SERIAL_NO("C_SERIAL_NO"),
	//当前划款指令执行状态
	c_DV_ORD_STATE("C_DV_ORD_STATE"),
	//备注
	c_DESC("C_DESC"),
	/**
	 * 审核状态
	 */
	auditState("N_CHECK_STATE"),
	/**
	 * 审核人
	 */
	operator("C_CHECK_BY"),
	/**
	 * 审核日期
	 */
	auditDate("C_CHECK_TIME"),
	/**
	 * 修改人
	 */
	modifier("C_UPDATE_BY"),
	/**
	 * 修改日期
	 */
	modifyDate("C_UPDATE_TIME");
	
	/**
	 * Physical column name passed to the resolver; toString returns it, so a null here would make
	 * toString throw.
	 */
	private String value;

	private TransferColumnName(String value) {
		this.value = value;
	}

	/**
	 * getColumnNameByProperty maps a property name to a constant via valueOf, so constant names
	 * must match the property names exactly.
	 */
	public String toString() {
		return value.toString();
	}
}
