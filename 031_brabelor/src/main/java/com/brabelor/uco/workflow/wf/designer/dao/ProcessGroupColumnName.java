/*
 * Maps the property names used for process groups to their database column names, which are
 * returned by toString. SQL builders look a constant up by its exact name through valueOf, so the
 * constant name, not the column, is what a caller passes in. For example, "id" gives C_IDEN and
 * "auditState" gives N_CHECK_STATE.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 流程类别列名
 *
 */
public enum ProcessGroupColumnName {
	/**
	 * iden
	 */
    id("C_IDEN"),
    /**
     * 审核人
     */
    operator("C_CHECK_BY"),

    /**
     * 流程组编号
     */
    c_PROCESS_GROUP_CODE("C_PROCESS_GROUP_CODE"),
    
    /**
     * 流程组名称
     */
    c_PROCESS_GROUP_NAME("C_PROCESS_GROUP_NAME"),
    
    /**
     * 父级流程组
     */
    c_PROCESS_GROUP_PARENT("C_PROCESS_GROUP_PARENT"),
    
    /**
     * 是否启用
     */
    n_DEPLOY_STATE("N_DEPLOY_STATE"),
    
    /**
     * 是否启用名称
     */
    c_DEPLOY_STATE_TEXT("C_DEPLOY_STATE_TEXT"),
    
    /**
     * 流程编号
     */
    c_PROCESS_CODE("C_PROCESS_CODE"),
    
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
     * 审核状态
     */
    auditState("N_CHECK_STATE");

    /**
     * The database column name this constant stands for.
     */
    private String value;

    private ProcessGroupColumnName(String value) {

        this.value = value;
    }

    /**
     * Returns the column name, so a constant placed in a string gives the column, not the constant
     * name.
     */
    public String toString() {

        return this.value.toString();
    }
}
