package com.brabelor.uco.pool.trade.payinterestplan.dao;

/**
 * Maps each property name to its database column; PayInterestPlanSqlBuilder looks constants up
 * with valueOf, so a constant's name must match the property name exactly, including its lowercase
 * first letter.
 */
public enum PayInterestPlanColumnName {
	/**
	 * 组合代码
	 */
	c_PORT_CODE("C_PORT_CODE"),
	/**
	 * 证券代码
	 */
	c_SEC_CODE("C_SEC_CODE"),
	/**
	 * 证券品种代码
	 */
	c_SEC_VAR_CODE("C_SEC_VAR_CODE"),
	/**
	 * 供应商代码
	 */
	c_TD_NO("C_TD_NO"),
	/**
	 * 资金借贷类型
	 */
	c_DC_CODE("C_DC_CODE"),
	/**
	 * 本息结束日期
	 */
	d_AI_END("D_AI_END"),
	/**
	 * 起息日期
	 */
	d_SETT_DUR("D_SETT_DUR"),
	/**
	 * 到期日期
	 */
	d_SETT_FACT("D_SETT_FACT"),
	/**
	 * 融通方向
	 */
	n_WAY("N_WAY"),
	/**
	 * 市值
	 */
	n_INV_BAL("N_INV_BAL"),
	/**
	 * 应计收益
	 */
	n_INV_ACCR("N_INV_ACCR"),
	/**
	 * 计划应付金额
	 */
	n_INV_PLAN("N_INV_PLAN"),
	/**
	 * 付息金额
	 */
	n_INV_FACE("N_INV_FACE"),
	/**
	 * 剩余市值
	 */
	n_INV_LAST("N_INV_LAST"),
	/**
	 * 已付款金额
	 */
	n_INV_DEBT("N_INV_DEBT"),
	/**
	 * 利率
	 */
	n_RATE("N_RATE"),
	/**
	 * 数据识别串
	 */
	c_DATA_IDF("C_DATA_IDF"),
	/**
	 * 参考代码
	 */
	c_CFG_CODE("C_CFG_CODE"),
	/**
	 * 日期
	 */
	d_DATE("D_DATE"),
	/**
	 * 描述
	 */
	c_DESC("C_DESC"),
	/**
	 * 应付类型
	 */
	c_DV_EN_TYPE("C_DV_EN_TYPE"),
	/**
	 * 本息起始日期
	 */
	d_AI_BEGIN("D_AI_BEGIN"),
	/**
	 * 生成日期
	 */
	d_PLAN("D_PLAN"),
	/**
	 * 计息天数
	 */
	n_INS_DAYS("N_INS_DAYS"),
	/**
	 * 机构代码
	 */
	c_ORG_CODE("C_ORG_CODE"),
	/**
	 * 主键标识
	 */
	id("C_IDEN"),
	/**
	 * 审核人
	 */
	operator("C_CHECK_BY"),
	/**
	 * 审核时间数
	 */
	auditDate("C_CHECK_TIME"),
	/**
	 * 修改人
	 */
	modifier("C_UPDATE_BY"),
	/**
	 * 修改时间
	 */
	modifyDate("C_UPDATE_TIME"),
	/**
	 * 审核状态
	 */
	auditState("N_CHECK_STATE");

	private String value;

	private PayInterestPlanColumnName(String value) {
		this.value = value;
	}

	/**
	 * Yields the column name rather than the constant name, so code that prints a constant gets
	 * the SQL column.
	 */
	@Override
	public String toString() {
		return value.toString();
	}
}
