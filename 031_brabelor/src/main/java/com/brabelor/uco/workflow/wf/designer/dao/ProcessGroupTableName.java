/*
 * Supplies the process group's working table name (clIndex) and recycle table name through
 * toString.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 流程组信息表名
 *
 */
public enum ProcessGroupTableName {
    clIndex("T_S_WF_PROCESS_GROUP"),//操作表名
    recycle("R_S_WF_PROCESS_GROUP_R");//回收表名

    private String value;

    private ProcessGroupTableName(String value) {

        this.value = value;
    }

    public String toString() {

        return this.value.toString();
    }
}
