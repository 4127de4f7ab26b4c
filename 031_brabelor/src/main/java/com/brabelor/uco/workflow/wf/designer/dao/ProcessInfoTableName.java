/*
 * Maps process-info table keys to physical names, userInfo to T_S_WF_PROCESS_INFO and recycle to
 * R_S_WF_PROCESS_INFO_R, which toString returns.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 流程信息拓展表名称写类
 */
public enum ProcessInfoTableName
{
    userInfo("T_S_WF_PROCESS_INFO"), //流程信息表
    recycle("R_S_WF_PROCESS_INFO_R"); //流程信息表履历表
    
    private String value;

    private ProcessInfoTableName(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return value.toString();
    }
}
