package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

/**
 * Constants must match property names exactly for valueOf lookup; entries with an empty value map
 * to no column.
 */
public enum DVPColumnName {

	// 展示分类（债券类型-交易品种）
	c_SPAN_TYPE("C_SPAN_TYPE"),
	// 父节点
	c_PARENT_NOD("C_PARENT_NOD"),
	// 子节点
	c_CHILD_NOD("C_CHILD_NOD"),
	// 关联主键
	c_IDEN_RELA("C_IDEN_RELA"),
	// 费用金额
	n_FEE_MONEY("N_FEE_MONEY"),
	// 交易子表主键
	iD_D_AC_TD_IVT_SUB("ID_D_AC_TD_IVT_SUB"),
	// 交易类型_DIC
	c_TD_TYPE("C_TD_TYPE"),
	// 投资组合_FK
	c_PORT_CODE("C_PORT_CODE"),
	// 债券代码
	c_SEC_CODE("C_SEC_CODE"),
	// 债券代码标识
	c_SEC_CODE_TAG("C_SEC_CODE_TAG"),
	// 交易品种_DIC
	c_DT_CODE("C_DT_CODE"),
	// 品种变种_DIC
	c_SEC_VAR_CODE("C_SEC_VAR_CODE"),
	// 交易方向_DIC
	c_DC_CODE("C_DC_CODE"),
	// 交易方式_DIC
	c_DTA_CODE("C_DTA_CODE"),
	// 发行方式_dic
	c_DV_ISSUE_MODE("C_DV_ISSUE_MODE"),
	// 变动久期
	c_DV_VAR_DUR("C_DV_VAR_DUR"),
	// 交易渠道_DIC
	c_TD_CHAN_CODE("C_TD_CHAN_CODE"),
	// 投资分类
	c_DV_INVEST_CLS("C_DV_INVEST_CLS"),
	// 股东账户
	c_SH_ACC_CODE("C_SH_ACC_CODE"),
	// 交易日期
	d_TRADE("D_TRADE"),
	// 交易数量
	n_TD_AMOUNT("N_TD_AMOUNT"),
	// 交易价格
	n_TD_PRICE("N_TD_PRICE"),
	// 应收应付利息
	n_INCOME("N_INCOME"),
	// 交易金额
	n_TD_MONEY("N_TD_MONEY"),
	// 结算日期（首次生成）
	d_SETT_FIRST("D_SETT_FIRST"),
	// 首次生成结算币种_共用
	c_CA_CODE_SETT_FIRST("C_CA_CODE_SETT_FIRST"),
	// 结算金额（首次生成）
	n_SETT_MONEY_FIRST("N_SETT_MONEY_FIRST"),
	// 结算金额（当日到期）
	n_SETT_MONEY_DUE("N_SETT_MONEY_DUE"),
	// 到期净价（执行汇率）
	n_RATE("N_RATE"),
	// 结算日期（当日到期）
	d_SETT_DUE("D_SETT_DUE"),
	// 当日到期结算币种_DIC_FK
	c_CA_CODE_SETT_DUE("C_CA_CODE_SETT_DUE"),
	// 实际结算日期
	d_SETT_FACT("D_SETT_FACT"),
	// 交易编号
	c_TD_NO("C_TD_NO"),
	// 清算代码
	c_EXPR_CODE("C_EXPR_CODE"),
	// 应收保证金_DIC
	c_CA_CODE_BAIL("C_CA_CODE_BAIL"),
	// 保证金相关金额
	c_CA_CODE_OT("C_CA_CODE_OT"),
	// 交易编号关联号
	c_RELA_CODE("C_RELA_CODE"),
	// 清算状态
	c_SETT_STATE("C_SETT_STATE"),
	// 数据标识
	c_DATA_IDF("C_DATA_IDF"),
	// 配置编辑
	c_CFG_CODE("C_CFG_CODE"),
	// 交易市场_DIC
	c_MKT_CODE("C_MKT_CODE"),
	// 日期
	d_DATE("D_DATE"),
	// 债券类型_DIC
	c_DV_TYPE_SUB("C_DV_TYPE_SUB"),
	// 描述
	c_DESC("C_DESC"),
	/**
	 * 债券交易状态_DIC/发送人代码_DIC
	 */
	c_DV_STATE("C_DV_STATE"),
	/**
	 * 账户持仓_dic
	 */
	c_DV_PLAT("C_DV_PLAT"),
	/**
	 * 账户行名
	 */
	c_OPEN_ACC_NAME("C_OPEN_ACC_NAME"),
	/**
	 * 资金账户账号
	 */
	c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
	/**
	 * 账户代码
	 */
	c_OPEN_ADDR("C_OPEN_ADDR"),
	/**
	 * 交易子表主键
	 */
	c_IDEN_SUB("C_IDEN_SUB"),
	/**
	 * 记录真实利息
	 */
	n_INTEREST("N_INTEREST"),

	/**
	 * 交易费用
	 */
	tradeFee(""),
	/**
	 * Empty value: these constants map to no physical column.
	 */
	c_P_CODE_SUB(""),
	c_P_CODE(""),
	/**
	 * DVP 折算报价金额
	 */
	n_SETT_MONEY_FACT("N_SETT_MONEY_FACT"),
	/**
	 * 业务种类_dic
	 */
	c_BUSI_TYPE("C_BUSI_TYPE"),
	/**
	 * 结算机构_DIC
	 */
	c_DV_JSJG("C_SETT_ORG"),

	// 用于处理实体凭证
	c_Path("c_Path"), c_File_Status("c_File_Status"),
	/**
	 * 是否可操作_DIC
	 */
	c_CAN_BUILD("C_CAN_BUILD"),
	/**
	 * 返回给界面的交易状态
	 */
	c_DV_ORD_STATE("C_DV_ORD_STATE"),
	/**
	 * 交易渠道名称
	 */
	c_TD_CHAN_NAME("C_TD_CHAN_NAME"),
	/**
	 * 资产状态、指令执行状态、协议状态
	 */
	c_ASSET_STAS("C_ASSET_STAS"),
	c_ORDER_STAS("C_ORDER_STAS"),
	c_CONT_STAS("C_CONT_STAS"),
	// 主键ID
	id("C_IDEN"),
	/**
	 * 创建人
	 */
	creator("C_CREATE_BY"),
	/**
	 * 创建日期
	 */
	createDate("C_CREATE_TIME"),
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
	modifyDate("C_UPDATE_TIME"),
	/**
	 * Empty value: these constants map to no physical column.
	 */
	endUseDate(""),
	startUseDate(""),
	/**
	 * 审核状态
	 */
	auditState("N_CHECK_STATE");

	private String value;

	private DVPColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
