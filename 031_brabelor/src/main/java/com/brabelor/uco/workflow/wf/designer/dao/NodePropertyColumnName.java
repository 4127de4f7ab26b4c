/*
 * Maps NodeProperty fields to columns of T_S_WF_NODE_PROPERTY; NodePropertySqlBuilder looks them
 * up by constant name, so "propertyCode" resolves to C_PROPERTY_CODE and an unknown name throws
 * IllegalArgumentException.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 节点属性表结构定义
 */
public enum NodePropertyColumnName {
    /**
     * 主键ID
     */
    id("C_IDEN"),

    /**
     * 节点类型代码
     */
    nodeTypeCode("C_NODE_TYPE_CODE"),

    /**
     * 节点类型名称
     */
    nodeTypeName("C_NODE_TYPE_NAME"),

    /**
     * 节点属性代码
     */
    propertyCode("C_PROPERTY_CODE"),

    /**
     * 节点属性名称
     */
    propertyName("C_PROPERTY_NAME"),

    /**
     * 节点属性类型任务节点或决策节点
     */
    propertyType("C_PROPERTY_TYPE"),

    /**
     * 描述
     */
    desc("C_DESC");

    /**
     * 列名称
     */
    private String value;

    private NodePropertyColumnName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
