/*
 * Maps node-detail property names to columns of the node property detail table, with audit fields
 * such as modifier and auditState mapped to the update and check columns. Constant names mix a
 * lowercase c_ prefix with uppercase suffixes, and valueOf matches them exactly, so "c_NODE_KEY"
 * resolves but "C_NODE_KEY" does not.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 节点属性明细表结构定义
 */
public enum NodeDetailColumnName {
    /**
     * 内码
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
     * 属性代码
     */
    c_NODE_KEY("C_NODE_KEY"),

    /**
     * 属性值
     */
    c_NODE_VALUE("C_NODE_VALUE"),

    /**
     * 属性名称
     */
    c_NODE_NAME("C_NODE_NAME"),
    /**
     * 权限
     */
    c_NODE_RIGHT("C_NODE_RIGHT"),

    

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

    private NodeDetailColumnName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
