/*
 * Maps process information properties to their database column names. SQL builders look a constant
 * up by name with valueOf and use toString to get the column. Lookup is by the exact constant
 * name: "c_PROCESS_CODE" gives C_PROCESS_CODE and "id" gives C_IDEN, while a column name such as
 * "C_IDEN" passed as a name matches no constant. Audit fields use short names: operator,
 * auditDate, modifier, modifyDate and auditState stand for the check and update columns.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 流程信息列名
 *
 */
public enum ProcessInfoColumnName {
	       
	
	/**
	 * 流程实例类型
	 */
    c_PROC_INST_TYPE("c_PROC_INST_TYPE"),
	
    /**
     * 流程类型
     */
    c_PROCESS_TYPE("C_PROCESS_TYPE"),
    
    /**
	 * 此流程与业务周期关联
	 */
    c_RELEATE_CYCLE_BUSI("C_RELEATE_CYCLE_BUSI"),
    
    /**
	 * 流程编号
	 */
    c_PROCESS_CODE("C_PROCESS_CODE"),
    
    /**
     * 流程名称
     */
    c_PROCESS_NAME("C_PROCESS_NAME"),
    
    /**
     * 流程文件
     */
    c_PROCESS_FILE("C_PROCESS_FILE"),    
    
    /**
     * 流程组编号
     */
    c_PROCESS_GROUP_CODE("C_PROCESS_GROUP_CODE"),
    
    /**
     * 启动类型
     */
    c_START_TYPE("C_START_TYPE"),
    
    /**
     * 业务办理方式
     */
    c_BUS_OPER("C_BUS_OPER"),
    
    /**
     * 不允许办理日历
     */
    c_HOLIDAY_GROUP("C_HOLIDAY_GROUP"),
    
    /**
     * 启动参数
     */
    c_START_PARAM("C_START_PARAM"),
    
    /**
     * 描述
     */
    c_DESC("C_DESC"),
    
    /**
     * 是否启用
     */
    n_DEPLOY_STATE("N_DEPLOY_STATE"),
    
    /**
     * 系统数据类型
     */
    c_SYS_DATA_TYPE("C_SYS_DATA_TYPE"),
    
    /**
     * id
     */
    id("C_IDEN"),
    
    /**
     * 审核人
     */
    operator("C_CHECK_BY"),
    
    /**
     * 审核时间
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
     * 发送对象
     */
    c_POST_USER_CODE("C_POST_USER_CODE"),
    
    /**
     * 审核状态
     */
    auditState("N_CHECK_STATE");

    /**
     * The database column name for this property.
     */
    private String value;

    private ProcessInfoColumnName(String value) {

        this.value = value;
    }

    /**
     * Returns the stored column name, so any code that turns the constant into a string gets the
     * column name rather than the constant name.
     */
    public String toString() {

        return this.value.toString();
    }
}
