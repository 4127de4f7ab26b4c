/*
 * Maps node status property names to columns, covering node identity, status and label, button
 * display, business class, front-end and back-end before/after hooks, and audit fields.
 * NodeDetailSqlBuilder resolves property names through this enum with valueOf, so names must
 * follow the constant spelling, such as "c_STATUS".
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 节点属性状态表结构定义
 */
public enum NodeStatusColumnName {
    /**
     * 主键ID
     */
    id("C_IDEN"),

    /**
     * 流程代码
     */
    c_PROCESS_CODE("C_PROCESS_CODE"),

    /**
     * 节点代码
     */
    c_NODE_CODE("C_NODE_CODE"),

    /**
     * 节点状态
     */
    c_STATUS("C_STATUS"),

    /**
     * 节点状态描述
     */
    c_STATUS_NAME("C_STATUS_NAME"),

    /**
     * 按钮图标
     */
    c_BUTTON_ICON("C_BUTTON_ICON"),

    /**
     * 按钮名称
     */
    c_BUTTON_NAME("C_BUTTON_NAME"),

    /**
     * 业务类别
     */
    c_BUSINESS_CLASS("C_BUSINESS_CLASS"),

    /**
     * 前端前处理
     */
    c_FOREEND_BEFORE_OPER("C_FOREEND_BEFORE_OPER"),

    /**
     * 前端后处理
     */
    c_FOREEND_AFTER_OPER("C_FOREEND_AFTER_OPER"),

    /**
     * 后端前处理
     */
    c_BACKEND_BEFORE_OPER("C_BACKEND_BEFORE_OPER"),

    /**
     * 后端后处理
     */
    c_BACKEND_AFTER_OPER("C_BACKEND_AFTER_OPER"),

    /**
     * 修改人
     */
    modifier("C_UPDATE_BY"),

    /**
     * 修改时间
     */
    modifyDate("C_UPDATE_TIME"),

    /**
     * 检查人
     */
    operator("C_CHECK_BY"),

    /**
     * 检查时间
     */
    auditDate("C_CHECK_TIME"),

    /**
     * 检查状态
     */
    auditState("N_CHECK_STATE");

    /**
     * 列名称
     */
    private String value;

    private NodeStatusColumnName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the column name, not the constant name: modifier gives "C_UPDATE_BY".
        return value.toString();
    }
}
