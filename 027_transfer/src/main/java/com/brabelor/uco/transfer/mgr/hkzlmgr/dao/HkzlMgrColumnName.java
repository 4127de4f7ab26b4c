package com.brabelor.uco.transfer.mgr.hkzlmgr.dao;

/**
 * Maps pojo property names to database column names. An empty value marks a property with no
 * column of its own: the query mapper skips it, or reads it by property name when it is in the
 * extra-column list.
 */
public enum HkzlMgrColumnName {

	/** HKZL传真文件 */
	c_HKZL_FAXFILE(""),
	/** 发送次数 */
	n_SEND_TIMES(""),
	/** 部门名称 */
	c_DEP_NAME("C_DEP_NAME"),
	/** 基金发送状态 */
	c_FUND_SEND_STATE(""),
	/** 银行传真号码 */
	c_FAX_NO_BANK(""),
	/** 基金传真号码 */
	c_FAX_NO_FUND(""),
	/** 组合代码 */
	c_PORT_CODE("C_PORT_CODE"),
	/** 深交所席位号 */
	c_SEQ_NO_SZT(""),
	/** 创建编号 */
	c_DVP_CONSTRACTNO(""),
	/** 申请表单号 */
	n_ORD_NUM("N_ORD_NUM"),
	/** 委托日期 */
	d_ORD("D_ORD"),
	/** 委托时间 */
	c_ORD_TIME("C_ORD_TIME"),
	/** 交易日期 */
	d_PAY("D_PAY"),
	/** 交易时间 */
	c_PAY_TIME("C_PAY_TIME"),
	/** 清算日期 */
	d_SETT("D_SETT"),
	/** 清算时间 */
	c_SETT_TIME("C_SETT_TIME"),
	/** 基金金额 */
	n_ORD_MONEY("N_ORD_MONEY"),
	/** 调出金额 */
	n_OUT_MONEY("n_OUT_MONEY"),
	/** 调入金额 */
	n_IN_MONEY("n_IN_MONEY"),
	/** 汇率 */
	c_RATE_EXPR("c_RATE_EXPR"),
	/** 调出币种 */
	c_DC_CODE("c_DC_CODE"),
	/** 调入币种 */
	c_DC_CODE_I("c_DC_CODE_I"),
	/** 调出户名 */
	c_OPEN_ACC_NAME("C_OPEN_ACC_NAME"),
	/** 调出开户行 */
	c_OPEN_ADDR("C_OPEN_ADDR"),
	/** 调出账户 */
	c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
	/** 调入户名 */
	c_OPEN_ACC_NAME_I("C_OPEN_ACC_NAME_I"),
	/** 调入开户行 */
	c_OPEN_ADDR_I("C_OPEN_ADDR_I"),
	/** 调入帐户 */
	c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"),
	/** 调出交易所代码 */
	c_SYS_CODE("C_SYS_CODE"),
	/** 调入交易所代码 */
	c_SYS_CODE_I("C_SYS_CODE_I"),
	c_USAGE("C_USAGE"),
	/** 假日加急说明 */
	c_DESC("C_DESC"),
	c_DV_ORD_TYPE("C_DV_ORD_TYPE"),
	c_PAY_TYPE("C_PAY_TYPE"),
	/** 指令是否发送 */
	c_DV_SEND_STATE("C_DV_SEND_STATE"),
	/** 打印方式 */
	c_DV_SEND_WAY_STR(""),
	/** 发送时间 */
	c_SEND_TIME("C_SEND_TIME"),
	/** 唯一标识 */
	id("C_IDEN"),
	/** 交易时间 */
	d_PAY_TIME(""),
	/** 委托时间 */
	d_ORD_TIME(""),
	/** 清算时间 */
	d_SETT_TIME(""),
	/** 复核人 */
	c_REVIEW_BY("C_REVIEW_BY"),
	/** 复核时间 */
	c_REVIEW_TIME("C_REVIEW_TIME"),
	/** 打印方式 */
	c_DV_SEND_WAY(""),
	startUseDate(""),
	endUseDate(""),
	/** 创建人 */
	c_CREATE_BY("C_CREATE_BY"),
	/** 创建时间 */
	c_CREATE_TIME("C_CREATE_TIME"),
	/** 审核人 */
	operator("C_CHECK_BY"),

	/** 审核时间 */
	auditDate("C_CHECK_TIME"),
	/** 修改人 */
	modifier("C_UPDATE_BY"),

	/** 修改时间 */
	modifyDate("C_UPDATE_TIME"),
	/** 审核状态 */
	auditState("N_CHECK_STATE"),
	/** 模板参数 */
	tplate(""),
	/** 扩展字段 */
	mgrMap(""),

	c_PORT_NAME_ST(""),
	c_SH_ACC_CODE(""),
	c_DV_SEND_WAY_ZL_TEMP(""),
	c_DV_SEND_WAY_ATTACH_TEMP(""),
	c_URG_LEVEL("C_URG_LEVEL"),
	c_DATA_IDF("C_DATA_IDF"),
	c_DV_INVEST_CLS("C_DV_INVEST_CLS"),
	c_FILE("C_FILE"),
	c_ORG_STATE("C_ORG_STATE"),
	c_IDEN_LINK("C_IDEN_LINK"),
	/**
	 * The following empty-valued properties up to c_DV_IS_SEND are read by their own name from the
	 * result set in queryByConditionPage, so the query must return columns with these names.
	 */
	fbwtype(""), /* 电文类型 */
	fdelbz(""), /* 删除标识 */
	fsn(""), /* 电文编号 */
	seq_no(""), /* 流水号 */
	result(""), /* 销督成功删除报文上传文件夹失败标志 */
	remark(""), /* 备注 */
	checker_code(""), /* 销督复核人 */
	status(""), /* 销督发送状态 */
	orderchecker_code(""), /* 销督订单复核人 */
	c_DV_DEL_BZ(""),
	fissend(""), /* 是否发送 */
	c_DV_IS_SEND(""), /* 是否发送 */
	c_IDEN_SUB("C_IDEN_SUB"), /* 关联标识 */
	c_BACK_INFO("C_BACK_INFO"), /* 导入失败原因 */
	initiator(""), /* 流程发起人 */
	processId(""), /* 流程编号 */
	taskId(""), /* 流程线程ID */
	isReviewed(""), /* 是否适用复核人 */
	/* 工作流信息*/
	reviewed(""), /** 下一节点审核人 */
	reviewResult(""), /** 签署 */
	reviewCause(""), /** 原因 */
	cancelReason(""), /** 撤销原因*/
	/**
	 * Uppercase here even though the other workflow fields have no column.
	 */
	flowState("FLOWSTATE"), /**流程状态 */
	WFTask(""), /** 流程*/
	c_FILE_TYPE("C_FILE_TYPE"),	/** 文件类型*/
	c_REPORT_TYPE("C_REPORT_TYPE"),	/** 报文类型*/
	c_SERIAL_NO("C_SERIAL_NO"),	/** 序号*/
	c_PYMTPRT_PY_STM_NO("C_PYMTPRT_PY_STM_NO"),	/** 支付系统行号*/
	c_PAYACC_NO2("C_PAYACC_NO2"),	/** 清算账号*/
	c_PYMT_PARTY_DEPBNK_BIC_CODE("C_PYMT_PARTY_DEPBNK_BIC_CODE"),	/** 代理行*/
	c_IN_ACNT_BANK_PSN("C_IN_ACNT_BANK_PSN"),	/** 收款行*/
	c_IN_ACNT_BANK_CODE("C_IN_ACNT_BANK_CODE"),	/** 收款行行号1*/
	c_RECV_PARTY_DEPBNK_BIC_CODE("C_RECV_PARTY_DEPBNK_BIC_CODE"),	/** 收款代理行*/
	c_TRADE_NO("C_TRADE_NO"),	/** 交易号码*/
	c_DEPOSI_BEGIN_DATE("C_DEPOSI_BEGIN_DATE"),	/** 开始交割日期*/
	c_DEPOSI_END_DATE("C_DEPOSI_END_DATE"),	/** 交割止日*/
	c_DEPOSI_LIMIT("C_DEPOSI_LIMIT"),	/** 到期日期*/
	c_RATE_TYPE("C_RATE_TYPE"),	/** 支付利率*/
	c_DEPOSI_ID("C_DEPOSI_ID"),	/** 存单号*/
	c_DEPOSI_LIMIT_NUM("C_DEPOSI_LIMIT_NUM"),	/** 期限（月）*/
	c_DEPOSI_LIMIT_DAY("C_DEPOSI_LIMIT_DAY"),	/** 期限（天）*/
	c_INTEREST_RATE("C_INTEREST_RATE"),	/** 活期利率*/
	c_LIST_PLC_CODE("C_LIST_PLC_CODE"),	/** 上市地点*/
	c_TXN_DT("C_TXN_DT"),	/** 交易日期*/
	c_DLV_DT("C_DLV_DT"),	/** 交收日期*/
	c_DLV_TP_CODE("C_DLV_TP_CODE"),	/** 交收类型*/
	c_GRP_TXN_ID("C_GRP_TXN_ID"),	/** 组合代码*/
	/**
	 * The values here do not all share the same letter case as their column names; lookups rely on
	 * the database resolving case-insensitively.
	 */
	c_FRGNEXG_TXN_DEPT_NM("c_FRGNEXG_TXN_DEPT_NM"),	/** 交易机构名称*/
	c_TRGT_CCYCD("C_TRGT_CCYCD"),	/** 币种代码 */
	c_VAL_DT("C_VAL_DT"), /** 起息日 */
	c_ZD_TA_PRVS_ACC_NO("C_ZD_TA_PRVS_ACC_NO"), /** 扎帐产生的帐号 */
	n_EXG_RATE("N_EXG_RATE"), /** 汇率 */
	c_FEE_PRD_BEG_DT("C_FEE_PRD_BEG_DT"), /** 手续费期开始日期 */
	c_FEE_PRD_END_DT("C_FEE_PRD_END_DT"), /** 手续费期结束日期 */
	c_TRADE_SEAT_CODE("C_TRADE_SEAT_CODE"), /** 交易席位代码（CTP） */
	c_IN_ACNT_ADDR("C_IN_ACNT_ADDR"), /** 收款行开户地址 */
	c_SEC_MKT_CODE("c_SEC_MKT_CODE"),	/** 交易所代码 */
	n_ORD_MONEY_I("N_ORD_MONEY_I"),	/** 金额（保留两位小数） */
	c_SEC_NAME("c_SEC_NAME");	/** 证券名称*/
	
    private String value;
    
    HkzlMgrColumnName(String value)  {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }

}
