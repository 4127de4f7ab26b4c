/*
 * Maps each constant to one database column name, and toString returns that name unchanged so it
 * can be put into SQL text. Constant names and column strings differ in case, and sometimes
 * completely, so code must use toString and not name() to get the column.
 */
package com.brabelor.uco.transfer.unifypay.mgr.oaandthird.dao;

public enum OaAndThirdColumnName {
	//id
	id("C_IDEN"),

	rootID("ROOTID"),
	
	noteID("NOTEID"),
	
	/**
	 * Every column here ending in _I has a partner without the suffix, for example C_PORT_CODE_I
	 * and C_PORT_CODE, and likewise for the AsUnit and OPEN columns.
	 */
	c_PORT_CODE_I("C_PORT_CODE_I"),
	
	c_PORT_NAME_I("C_PORT_NAME_I"),
	
	c_PORT_CODE("C_PORT_CODE"),

	c_PORT_NAME("C_PORT_NAME"),
	
	c_AsUnit_CODE_I("C_AsUnit_CODE_I"),
	
	c_AsUnit_NAME_I("C_AsUnit_NAME_I"),
	
	c_AsUnit_CODE("C_AsUnit_CODE"),
	
	c_AsUnit_NAME("C_AsUnit_NAME"),
	
	d_PAY("D_PAY"),
			
	c_Busi_Type("C_Busi_Type"),
	
	c_DEP_NAME("C_DEP_NAME"),
	
	n_MONEY("N_MONEY"),
	
	c_OPEN_ADDR_I("C_OPEN_ADDR_I"),
	
	c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"),
	
	c_OPEN_ADDR("C_OPEN_ADDR"),
	
	c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
	
	c_DV_OutBack("C_DV_OutBack"),
	
	c_Src_user("C_Src_user"),
	
	c_SORUCE("C_SORUCE"),
	
	c_DATA_IDF("C_DATA_IDF"),
	
	/**
	 * Unlike most entries, this string starts with lowercase c_, and so does
	 * c_FRGNEXG_TXN_DEPT_NM.
	 */
	c_DESC("c_DESC"),
	
	c_DV_ORD_STATE("C_DV_ORD_STATE"),
	
	c_FILE_TYPE("C_FILE_TYPE"),

	c_REPORT_TYPE("C_REPORT_TYPE"),
	
	c_BEGIN_DATE("C_BEGIN_DATE"),
	
	c_END_DATE("C_END_DATE"),
	
	c_SERIAL_NO("C_SERIAL_NO"),
	
	c_TIMESTMP("C_TIMESTMP"),
	
	c_OUT_DEPT_ACCT_NAME("C_OUT_DEPT_ACCT_NAME"),
	
	c_PYMTPRT_PY_STM_NO("C_PYMTPRT_PY_STM_NO"),
	
	c_PAYACC_NO2("C_PAYACC_NO2"),
	
	c_PYMT_PARTY_DEPBNK_BIC_CODE("C_PYMT_PARTY_DEPBNK_BIC_CODE"),
	
	c_IN_DEPT_ACCT_NAME("C_IN_DEPT_ACCT_NAME"),
	
	c_IN_ACNT_BANK_PSN("C_IN_ACNT_BANK_PSN"),
	
	c_IN_ACNT_BANK_CODE("C_IN_ACNT_BANK_CODE"),
	
	c_RECV_PARTY_DEPBNK_BIC_CODE("C_RECV_PARTY_DEPBNK_BIC_CODE"),
	
	c_REMARK("C_REMARK"),
	
	c_VOUCHER_DESC("C_VOUCHER_DESC"),
	
	c_SEQ_NO("C_SEQ_NO"),
	
	c_TRADE_NO("C_TRADE_NO"),
	
	c_OUT_ACNT_CUR("C_OUT_ACNT_CUR"),
	
	c_IN_ACNT_CUR("C_IN_ACNT_CUR"),
	
	c_PIC_CLOB("C_PIC_CLOB"),
	
	c_PIC_NAME("C_PIC_NAME"),
	
	c_DEPOSI_BEGIN_DATE("C_DEPOSI_BEGIN_DATE"),
	
	c_DEPOSI_END_DATE("C_DEPOSI_END_DATE"),
	
	c_DEPOSI_LIMIT("C_DEPOSI_LIMIT"),
	
	c_RATE_TYPE("C_RATE_TYPE"),
	
	c_DEPOSI_ID("C_DEPOSI_ID"),
	
	c_DEPOSI_LIMIT_NUM("C_DEPOSI_LIMIT_NUM"),
	
	c_DEPOSI_LIMIT_DAY("C_DEPOSI_LIMIT_DAY"),
	
	c_INTEREST_RATE("C_INTEREST_RATE"),
	
	c_LIST_PLC_CODE("C_LIST_PLC_CODE"),

	c_TXN_DT("C_TXN_DT"),
	
	c_DLV_DT("C_DLV_DT"),
	
	c_DLV_TP_CODE("C_DLV_TP_CODE"),
	
	c_GRP_TXN_ID("C_GRP_TXN_ID"),
	
	c_FRGNEXG_TXN_DEPT_NM("c_FRGNEXG_TXN_DEPT_NM"),
	
	c_TRGT_CCYCD("C_TRGT_CCYCD"),
	
	c_VAL_DT("C_VAL_DT"),
	
	c_ZD_TA_PRVS_ACC_NO("C_ZD_TA_PRVS_ACC_NO"),
	
	c_PYMT_USE_DSC("C_PYMT_USE_DSC"),
	
	n_RCV_AMT("N_RCV_AMT"),
	
	n_EXG_RATE("N_EXG_RATE"),
	
	c_PY_DT("C_PY_DT"),
	
	c_TOACCT_TM("C_TOACCT_TM"),
	
	c_FEE_PRD_BEG_DT("C_FEE_PRD_BEG_DT"),
	
	c_FEE_PRD_END_DT("C_FEE_PRD_END_DT"),
	
	c_TRADE_SEAT_CODE("C_TRADE_SEAT_CODE"),
	
	c_IN_ACNT_ADDR("C_IN_ACNT_ADDR"),
	
	c_BOND_CODE("C_BOND_CODE"),
	
	c_BOND_NAME("C_BOND_NAME"),
	
	/**
	 * The last seven constants are spelled differently from their columns, for example auditState
	 * gives N_CHECK_STATE.
	 */
	creator("C_CREATE_BY"),
	
	createDate("C_CREATE_TIME"),
	
	operator("C_CHECK_BY"),
	
	auditDate("C_CHECK_TIME"),
	
	modifier("C_UPDATE_BY"),
	
	modifyDate("C_UPDATE_TIME"),
	
	auditState("N_CHECK_STATE")
	;
	private String value;
	
	private OaAndThirdColumnName(String v)
	{
		value = v;
	}
	
	@Override
	public String toString()
	{
		// value is always a String literal set in the constructor, so this returns that same text
		// and is never null.
		return this.value.toString();
	}
}
