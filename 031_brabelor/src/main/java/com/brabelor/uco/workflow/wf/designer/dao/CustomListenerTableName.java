/*
 * Holds the physical name of the custom listener table; toString returns that name, which
 * CustomListenerSqlBuilder splices into its SQL.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 自定义监听器表结构定义
 */
public enum CustomListenerTableName {

    /**
     * 自定义监听器表
     */
    CUSTOM_LISTENER("T_S_WF_CUST_LISTEN");


    /**
     * 表名称
     */
    private String value;

    private CustomListenerTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
