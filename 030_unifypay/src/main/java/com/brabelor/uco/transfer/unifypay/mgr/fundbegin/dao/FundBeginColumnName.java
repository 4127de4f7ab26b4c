/*
 * Maps symbolic keys for fund-begin instruction rows to their database column names. toString
 * returns the stored name, so a constant can be used directly wherever column text is expected.
 * Besides the instruction columns it holds audit keys for the id, checker, check time, updater,
 * update time and check state. The start and end use date keys map to empty strings.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fundbegin.dao;

/**
 * 开基指令的列名
 */
public enum FundBeginColumnName {
	c_FAX_NO_BANK("C_FAX_NO_BANK"),
	c_FAX_NO_FUND("C_FAX_NO_FUND"),
	c_PORT_CODE("C_PORT_CODE"),
	c_DV_INVEST_CLS("C_DV_INVEST_CLS"),
	c_DV_TRD_TYPE("C_DV_TRD_TYPE"),
	c_TRADE_NO("C_TRADE_NO"),
	c_DV_TRD_TYPE_CANC("C_DV_TRD_TYPE_CANC"),
	c_TRADE_NO_CANC("C_TRADE_NO_CANC"),
	/**
	 * Some names are mixed case as written, such as C_Fund_Manger, and are passed through
	 * unchanged.
	 */
	c_Fund_Manger("C_Fund_Manger"),
	c_LinkMan("C_LinkMan"),
	c_Link_Tel("C_Link_Tel"),
	c_Link_Fax("C_Link_Fax"),
	c_Invester("C_Invester"),
	c_AccountNo("C_AccountNo"),
	c_TradeNo("C_TradeNo"),
	c_PAR_TYPE("C_PAR_TYPE"),
	c_PAR_NO("C_PAR_NO"),
	c_FUND_NAME("C_FUND_NAME"),
	c_FUND_CODE("C_FUND_CODE"),
	c_FUND_NAME_OTE("C_FUND_NAME_OTE"),
	c_FUND_CODE_OTE("C_FUND_CODE_OTE"),
	n_KJD("N_KJD"),
	n_MONEY("N_MONEY"),
	n_AMOUNT("N_AMOUNT"),
	c_DV_SHARE_TYPE("C_DV_SHARE_TYPE"),
	c_DV_FEE_TYPE("C_DV_FEE_TYPE"),
	c_DV_FAIL("C_DV_FAIL"),
	c_OPER_NAME("C_OPER_NAME"),
	c_OPER_PAR_TYPE("C_OPER_PAR_TYPE"),
	c_OPER_PAR_NO("C_OPER_PAR_NO"),
	c_OPER_PAR_TEL("C_OPER_PAR_TEL"),
	c_OPER_PAR_FAX("C_OPER_PAR_FAX"),
	d_OPER_TERM("D_OPER_TERM"),
	d_TRADE("D_TRADE"),
	c_DV_ORD_STATE("C_DV_ORD_STATE"),
	c_DV_ORD_FAX_BANK("C_DV_ORD_FAX_BANK"),
	c_DV_ORD_FAX_FUND("C_DV_ORD_FAX_FUND"),
	c_PATH("C_PATH"),
	c_ASUNIT_CODE("C_ASUNIT_CODE"),

	// 审计数据列名

	/** 内码 */
	id("C_IDEN"),

	/** 启用日期 */
	startUseDate(""), //$NON-NLS-1$

	/** 失效日期 */
	endUseDate(""), //$NON-NLS-1$

	/** 审核人 */
	operator("C_CHECK_BY"), //$NON-NLS-1$

	/** 审核时间 */
	auditDate("C_CHECK_TIME"), //$NON-NLS-1$

	/** 修改人 */
	modifier("C_UPDATE_BY"), //$NON-NLS-1$

	/** 修改时间 */
	modifyDate("C_UPDATE_TIME"), //$NON-NLS-1$

	/** 审核合法性状态 */
	auditState("N_CHECK_STATE"); //$NON-NLS-1$

	/** 列名 */
	private String value;

	private FundBeginColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Returns the column name given to the constant; for example, id gives C_IDEN and operator
		// gives C_CHECK_BY.
		return this.value.toString();
	}
}
