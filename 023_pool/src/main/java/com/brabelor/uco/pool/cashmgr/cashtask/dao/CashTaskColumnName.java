package com.brabelor.uco.pool.cashmgr.cashtask.dao;

/**
 * Maps field names to column names; toString returns the column name, so these constants can be
 * placed straight into SQL text.
 */
public enum CashTaskColumnName {
	 c_TASK_NO("C_TASK_NO"),//任务描述
	 c_PORT_CODE("C_PORT_CODE"),//组合代码
	 c_ORG_CODE("C_ORG_CODE"),//对方机构
	 c_DV_TRADE("C_DV_TRADE"),//类型
	 d_BEGIN("D_BEGIN"),//业务日期起
	 d_END("D_END"),//业务日期止
	 c_DC_CODE("C_DC_CODE"),//收/付
	 n_WAY("N_WAY"),//现金方向
	 c_DT_CODE("C_DT_CODE"),//证券品种
	 c_SEC_CODE_TRG("C_SEC_CODE_TRG"),//证券代码
	 c_FEE_CODE_TRG("C_FEE_CODE_TRG"),//费用代码
	 c_DV_YC("C_DV_YC"),//利息类型
	 c_EXAM_LINE("C_EXAM_LINE"),//生成方式
	 c_DV_VAR_DUR("C_DV_VAR_DUR"),//下次生成间隔天数
	 n_MONEY("N_MONEY"),//变动金额
	 n_RATE("N_RATE"),//变动比率
	 c_TASK_NO_REL("C_TASK_NO_REL"),//关联原任务描述
	 c_EXECUTOR_TYPE("C_EXECUTOR_TYPE"),//指定人员类型
	 c_USER_CODE("C_USER_CODE"),//执行人员
	 c_POST_CODE("C_POST_CODE"),//执行岗位
	 d_EXE("D_EXE"),//执行日期
	 c_DV_MULT("C_DV_MULT"),//是否自动拆分
	 c_TASK_PERI("C_TASK_PERI"),//任务期限(天)
	 c_CA_CODE("C_CA_CODE"),//账户类别
	 c_OPEN_ADDR("C_OPEN_ADDR"),//对方开户行
	 c_OPEN_ACC_NO("C_OPEN_ACC_NO"),//对方开户账号
	 c_OPEN_ADDR_I("C_OPEN_ADDR_I"),//本方开户行
	 c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"),//本方开户账号
	 c_DV_TK_STATE("C_DV_TK_STATE"),//现金计划状态
	 c_DATA_IDF("C_DATA_IDF"),//数据来源
	 c_CFG_CODE("C_CFG_CODE"),//GP配置
	 d_DATE("D_DATE"),//日期
	 c_FILE("C_FILE"),//备注
	 c_DESC("C_DESC"),//描述
	 c_EXECUTOR_NAME("C_EXECUTOR_NAME"),//执行人员名称
	 /**
	  * c_TEMP_IDEN maps to an empty string, so it has no column of its own and its toString yields
	  * "".
	  */
	 c_TEMP_IDEN(""),//是否临时现金
	 c_GROUP_STAT("C_GROUP_STAT"),//现金计划添加是否能和flow自动勾兑
	 n_MONEY_EXE("N_MONEY_EXE"),//实际金额
	 /**
	  * Audit and id fields use the framework's common column names rather than names of the form
	  * C_xxx matching the field.
	  */
	 id("C_IDEN"),
	 operator("C_CHECK_BY"),
	 auditDate("C_CHECK_TIME"),
	 modifier("C_UPDATE_BY"),
	 modifyDate("C_UPDATE_TIME"),
	 auditState("N_CHECK_STATE"),
	 ;
	private String value;

	CashTaskColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
