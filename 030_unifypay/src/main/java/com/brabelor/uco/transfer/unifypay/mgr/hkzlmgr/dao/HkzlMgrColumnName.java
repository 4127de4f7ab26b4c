package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao;

/**
 * Maps each property name to its database column; toString returns that column name, and
 * getColumnNameByProperty looks constants up by their exact Java name via valueOf.
 */
public enum HkzlMgrColumnName {
	c_HKZL_FAXFILE("C_HKZL_FAXFILE"),
	c_FAXFILE_SEND_STATE("C_FAXFILE_SEND_STATE"),
	n_SEND_TIMES("N_SEND_TIMES"),
	c_DEP_NAME("C_DEP_NAME"),
	/**
	 * The value's case differs from most entries; where the column name is matched
	 * case-sensitively this string is used exactly as written.
	 */
	c_FUND_SEND_STATE("c_FUND_SEND_STATE"),//基金发送状态
	c_FAX_NO_BANK("C_FAX_NO_BANK"),//基金银行传真
	c_FAX_NO_BANK_TEMP("C_FAX_NO_BANK_TEMP"),//基金银行传真(投资号查询)
    c_MAIL_NO_BANK("C_MAIL_NO_BANK"),//传递代销编码
	c_FAX_NO_FUND("C_FAX_NO_FUND"),//基金交易所传真
	c_RETURN_INFO("C_RETURN_INFO"),//返回信息
	
	c_PORT_CODE("C_PORT_CODE"),//产品代码
	c_SEQ_NO_SZT("C_SEQ_NO_SZT"),//对应深证通备份表 T_C_CM_MGR_LOG 中的 C_SEQ_NO
	c_DVP_CONSTRACTNO("C_DVP_CONSTRACTNO"),
	n_ORD_NUM("N_ORD_NUM"),//排序号
	d_ORD("D_ORD"),//提示日期
	c_ORD_TIME("C_ORD_TIME"),//提示时间
	d_PAY("D_PAY"),//支付日期
	c_PAY_TIME("C_PAY_TIME"),//支付时间
	d_SETT("D_SETT"),
	c_SETT_TIME("C_SETT_TIME"),//对应数据库交易时间
	n_ORD_MONEY("N_ORD_MONEY"),//金额 
	n_OUT_MONEY("n_OUT_MONEY"),
	n_IN_MONEY("n_IN_MONEY"),
	c_RATE_EXPR("c_RATE_EXPR"),
	c_DC_CODE("c_DC_CODE"),
	c_DC_CODE_I("c_DC_CODE_I"),
	c_OPEN_ACC_NAME("C_OPEN_ACC_NAME"),//付款户名
	c_OPEN_ADDR("C_OPEN_ADDR"),//付款开户行
	c_OPEN_ACC_NO("C_OPEN_ACC_NO"),//付款账号
	c_OPEN_ACC_NAME_I("C_OPEN_ACC_NAME_I"),//收款户名
	c_OPEN_ADDR_I("C_OPEN_ADDR_I"),//收款开户行
	c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"),//收款账号
	c_SYS_CODE("C_SYS_CODE"),
	c_USAGE("C_USAGE"),//附言
	c_DESC("C_DESC"),//备注
	c_DV_ORD_TYPE("C_DV_ORD_TYPE"),//指令类型
	c_PAY_TYPE("C_PAY_TYPE"),//渠道
	c_DV_SEND_STATE("C_DV_SEND_STATE"),
	c_DV_SEND_WAY("C_DV_SEND_WAY"),
	c_DV_SEND_WAY_TEMP("C_DV_SEND_WAY_TEMP"),
	c_DV_SEND_WAY_STR("C_DV_SEND_WAY_STR"),
	c_SEND_TIME("C_SEND_TIME"),//发送时间
	id("C_IDEN"),//外部编号
	/**
	 * Constants with an empty value have no column of their own; toString returns an empty string
	 * for them, so they must not be used where a column name is needed.
	 */
	d_PAY_TIME(""),//支付时间
	d_ORD_TIME(""),//提示时间
	d_SETT_TIME(""),//结算时间
	c_REVIEW_BY("C_REVIEW_BY"),//复核人
	c_REVIEW_TIME("C_REVIEW_TIME"),//复核时间
	startUseDate(""),//生效日期
	endUseDate(""),//失效日期
	c_CREATE_BY("C_CREATE_BY"),
	c_CREATE_TIME("C_CREATE_TIME"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	// 流程相关的字段
	tplate(""),//审批模板
	mgrMap(""),//模板Map
	// 产品简称
	c_PORT_NAME_ST(""),
	c_URG_LEVEL("C_URG_LEVEL"),
	c_DATA_IDF("C_DATA_IDF"),
	// 分级字段
	c_DV_INVEST_CLS("C_DV_INVEST_CLS"),
	c_FILE("C_FILE"),
	c_ORG_STATE("C_ORG_STATE"),
	// 原指令关联字段
	c_IDEN_LINK("C_IDEN_LINK"),
	fbwtype(""),
	fdelbz(""),//删除标识
	fsn(""),
	seq_no(""),
	result(""),
	remark(""),
	checker_code(""),
	status(""),
	orderchecker_code(""),
	c_DV_DEL_BZ(""),
	fissend(""),//是否已经发送
	c_DV_IS_SEND(""),
	c_IDEN_SUB("C_IDEN_SUB"),//外部编号子类
	c_BACK_INFO("C_BACK_INFO"),//退回原因
	initiator(""),//流程发起人
	processId(""),//流程id
	taskId(""),//任务id
	reviewed(""),//流程后的复核人及复核时间(需要处理)
	reviewResult(""),//流程后的流程结果改变 同时更新流程状态和复核状态
	reviewCause(""),//流程复核退回原因 退回 删除操作的原因
	cancelReason(""),//流程复核作废的原因
	/**
	 * Unlike the other flow fields, this one maps to a real column, and the query sorts on it
	 * first.
	 */
	flowState("FLOWSTATE"),//流程的状态 流程状态的改变
	WFTask(""),
	c_FILE_TYPE("C_FILE_TYPE"),//文件类型
	c_REPORT_TYPE("C_REPORT_TYPE"),
	c_SERIAL_NO("C_SERIAL_NO"),
	c_PYMTPRT_PY_STM_NO("C_PYMTPRT_PY_STM_NO"),
	c_PAYACC_NO2("C_PAYACC_NO2"),
	c_PYMT_PARTY_DEPBNK_BIC_CODE("C_PYMT_PARTY_DEPBNK_BIC_CODE"),
	c_IN_ACNT_BANK_PSN("C_IN_ACNT_BANK_PSN"),
	c_IN_ACNT_BANK_CODE("C_IN_ACNT_BANK_CODE"),
	c_RECV_PARTY_DEPBNK_BIC_CODE("C_RECV_PARTY_DEPBNK_BIC_CODE"),
	c_TRADE_NO("C_TRADE_NO"),//交易编号
	c_DEPOSI_BEGIN_DATE("C_DEPOSI_BEGIN_DATE"),//存款起始日
	c_DEPOSI_END_DATE("C_DEPOSI_END_DATE"),//存款到期起息日
	c_DEPOSI_LIMIT("C_DEPOSI_LIMIT"),//存款期限
	c_RATE_TYPE("C_RATE_TYPE"),//利率类型
	c_DEPOSI_ID("C_DEPOSI_ID"),//存款证实书编号
	c_DEPOSI_LIMIT_NUM("C_DEPOSI_LIMIT_NUM"),//存款期限数字
	c_DEPOSI_LIMIT_DAY("C_DEPOSI_LIMIT_DAY"),//存款期限天数
	c_INTEREST_RATE("C_INTEREST_RATE"),//存款利率
	// 交易数据-证券类
	c_LIST_PLC_CODE("C_LIST_PLC_CODE"),// 上市地代码
	c_TXN_DT("C_TXN_DT"),//成交日期
	c_DLV_DT("C_DLV_DT"),//交割日期
	c_DLV_TP_CODE("C_DLV_TP_CODE"),//交割方式
	c_GRP_TXN_ID("C_GRP_TXN_ID"),//组合交易编号
	c_FRGNEXG_TXN_DEPT_NM("c_FRGNEXG_TXN_DEPT_NM"),//境外交易部
	c_TRGT_CCYCD("C_TRGT_CCYCD"),
	c_VAL_DT("C_VAL_DT"),
	c_ZD_TA_PRVS_ACC_NO("C_ZD_TA_PRVS_ACC_NO"),
	n_EXG_RATE("N_EXG_RATE"),
	// 交易数据-基金类(费用)
	c_FEE_PRD_BEG_DT("C_FEE_PRD_BEG_DT"),//起始日期
	c_FEE_PRD_END_DT("C_FEE_PRD_END_DT"),//截止日期
	c_TRADE_SEAT_CODE("C_TRADE_SEAT_CODE"),//交易席位
	c_IN_ACNT_ADDR("C_IN_ACNT_ADDR"),//收款户名地址
	c_SEC_MKT_CODE("c_SEC_MKT_CODE"),//证券市场
	c_BACK_USER("C_BACK_USER"),
	//---合计
	n_ORD_MONEY_I("N_ORD_MONEY_I"),
	c_SEC_NAME("c_SEC_NAME"),//证券名称
	c_ASSIST_NAME("C_ASSIST_NAME"),	//协助人
	c_PHONE("C_PHONE"),				//联系电话
	;
	private String value;
	HkzlMgrColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		// Returns the stored column string, empty for unmapped constants.
		return value.toString();
	}
}
