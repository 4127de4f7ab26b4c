/*
 * Maps the property names of a workflow node status record, including its button and before/after
 * operation fields, to database column names, and toString yields the column name string.
 * NodeStatusSqlBuilder resolves a property name to a constant through valueOf, so constant names
 * must match property names exactly, case included.
 */
package com.brabelor.uco.transfer.unifypay.workflow.designer.dao;

public enum NodeStatusColumnName {

    id("C_IDEN"),
    c_PROCESS_CODE("C_PROCESS_CODE"),
    c_NODE_CODE("C_NODE_CODE"),
    c_STATUS("C_STATUS"),
    c_STATUS_NAME("C_STATUS_NAME"),
    c_BUTTON_ICON("C_BUTTON_ICON"),
    c_BUTTON_NAME("C_BUTTON_NAME"),
    c_BUSINESS_CLASS("C_BUSINESS_CLASS"),
    c_FOREEND_BEFORE_OPER("C_FOREEND_BEFORE_OPER"),
    c_FOREEND_AFTER_OPER("C_FOREEND_AFTER_OPER"),
    c_BACKEND_BEFORE_OPER("C_BACKEND_BEFORE_OPER"),
    c_BACKEND_AFTER_OPER("C_BACKEND_AFTER_OPER"),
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


    private NodeStatusColumnName(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return value.toString();
    }
}
