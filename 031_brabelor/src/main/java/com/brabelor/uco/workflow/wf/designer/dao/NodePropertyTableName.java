/*
 * Names the node property table and its recycle table; NodePropertySqlBuilder hands these
 * constants to a DBNameResolver to get the table names.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 节点属性表结构定义
 */
public enum NodePropertyTableName {
    /**
     * 节点属性表
     */
    clIndex("T_S_WF_NODE_PROPERTY"),

    /**
     * 节点属性回收站
     */
    recycle("R_S_WF_NODE_PROPERTY_R");

    /**
     * 表名称
     */
    private String value;

    private NodePropertyTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

}
