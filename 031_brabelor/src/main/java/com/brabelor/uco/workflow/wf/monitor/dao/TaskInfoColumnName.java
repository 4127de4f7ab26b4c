package com.brabelor.uco.workflow.wf.monitor.dao;

public enum TaskInfoColumnName
{
	id("C_IDEN"),//主键
	c_PROCESS_CODE("C_PROCESS_CODE"),//流程大类ID
	c_NODE_CODE("C_NODE_CODE"),//节点编码
	c_PROCESS_INST_CODE("C_PROCESS_INST_CODE"),//流程实例ID
	c_TASK_CODE("C_TASK_CODE"),//任务代码
	n_TASK_STATUS("N_TASK_STATUS"),//任务状态
	c_TASK_STATUS_NAME("C_TASK_STATUS_NAME"),//任务状态名称
	c_TASK_OPINIONS("C_TASK_OPINIONS"),//任务意见
	modifier("C_UPDATE_BY"),//修改人
	c_HANDLE_BY("C_HANDLE_BY"),//处理人
	modifyDate("C_UPDATE_TIME"),//修改时间
	operator("C_CHECK_BY"),//审核用户
	auditDate("C_CHECK_TIME"),//审核日期
	auditState("N_CHECK_STATE"),//审核状态
	c_POST_USER("c_POST_USER"),//指定指派岗位
	ogCode("ogCode"),//机构代码
	c_SYSFUN_CODE("c_SYSFUN_CODE"),//功能代码（u code）
	c_BUSINESS_KEY("c_BUSINESS_KEY"),//业务主键
	/**
	 * Shares the c_BUSINESS_KEY column with c_BUSINESS_KEY, so two properties resolve to the same
	 * column.
	 */
	businessKeys("c_BUSINESS_KEY"),//业务主键集合
	c_SYSFUN_OPER("c_SYSFUN_OPER"), //操作权限代码
	n_PROCESS_DEGREE("n_PROCESS_DEGREE"),//紧急程度
	c_PROCESS_THEME("c_PROCESS_THEME"),//流程主题
	beginDate("beginDate"),//起始时间
	endDate("endDate"),//结束时间
	lockStatus("lockStatus"),//锁定状态
	c_PROCESS_DEF_CODE("c_PROCESS_DEF_CODE"),//流程文件（部署流程key）
	funCode("funCode"), //功能代码
	c_TASK_NAME("c_TASK_NAME"),//任务名称
	c_HANDLE_RESULT("c_HANDLE_RESULT"),//处理结果
	c_REASON("c_REASON"),//驳回原因
	c_Biz_Type("c_Biz_Type"),//业务类型
	c_Biz_Type_Name("c_Biz_Type_Name"),//业务类型名称
	c_Process_Type("c_Process_Type"),//同意事项(单一、批量) 
	c_Sponsor("c_Sponsor"),//发起人
	c_Sponsor_Post("c_Sponsor_Post"),//发起人岗位
	c_Btn_Code("c_Btn_Code"),//按钮代码（启动与退回使用）
	c_Btn_Name("c_Btn_Name"),//按钮名称（启动与退回使用）

	/**
	 * Maps to an empty column name; it must not be concatenated into SQL as a real column.
	 */
	currentHandler(""),//当前处理人
	;


	private String value;

	private TaskInfoColumnName(String value){
		this.value = value;
	}

	public String toString()
	{
		return value.toString();
	}
}
