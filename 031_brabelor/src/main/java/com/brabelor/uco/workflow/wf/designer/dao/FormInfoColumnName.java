/*
 * Maps FormInfo property names to form table columns; FormInfoSqlBuilder looks constants up with
 * valueOf, so a property other than id, code, name, parentCode or nodeType throws
 * IllegalArgumentException.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 表单信息表结构定义
 */
public enum FormInfoColumnName {
    /**
     * 主键ID
     */
    id("C_IDEN"),

    /**
     * 功能组代码
     */
    code("C_FUN_CODE"),

    /**
     * 功能组名称
     */
    name("C_FUN_NAME"),

    /**
     * 父节点
     */
    parentCode("C_FUN_CODE_P"),

    /**
     * 节点类型
     */
    nodeType("C_NODE_TYPE");

    /**
     * 列名称
     */
    private String value;

    private FormInfoColumnName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
