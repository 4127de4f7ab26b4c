/*
 * Names the form table and its recycle table; toString returns the physical name, and
 * FormInfoSqlBuilder passes the constants to a DBNameResolver.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 表单信息表结构定义
 */
public enum FormInfoTableName {
    /**
     * 表单信息表
     */
    clIndex("T_S_WF_FORM"),

    /**
     * 表单信息回收站
     */
    recycle("R_S_WF_FORM_R");

    /**
     * 表名称
     */
    private String value;

    private FormInfoTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

}
