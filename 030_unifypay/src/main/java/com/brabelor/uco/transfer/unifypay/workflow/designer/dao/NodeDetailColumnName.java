/*
 * Maps the property names of a workflow node detail record to its database column names. Each
 * constant holds a column name string, and toString returns it, so the constant can stand wherever
 * a column name string is expected.
 */
package com.brabelor.uco.transfer.unifypay.workflow.designer.dao;

public enum NodeDetailColumnName {

    /**
     * The constant names, not the column strings, are what valueOf in the SQL builder matches
     * against property names.
     */
    id("C_IDEN"),
    c_PROCESS_CODE("C_PROCESS_CODE"),
    c_NODE_CODE("C_NODE_CODE"),
    c_NODE_KEY("C_NODE_KEY"),
    c_NODE_VALUE("C_NODE_VALUE"),
    c_NODE_NAME("C_NODE_NAME"),
    c_NODE_RIGHT("C_NODE_RIGHT"),
    /**
     * 修改人
     */
    modifier("C_UPDATE_BY"),
    /**
     * 修改日期
     */
    modifyDate("C_UPDATE_TIME"),
    /**
     * 审核人
     */
    operator("C_CHECK_BY"),
    /**
     * 审核日期
     */
    auditDate("C_CHECK_TIME"),
    /**
     * 审核状态
     */
    auditState("N_CHECK_STATE");


    // 字段的字符串值
    private String value;


    private NodeDetailColumnName(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return value.toString();
    }
}
