/*
 * Maps custom form property constants to column names. id maps to lowercase c_iden, and
 * formElementInfoList carries an empty value instead of a column.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

public enum CustomFormInfoColumnName {

    id("c_iden"),
    c_FORM_ID("C_FORM_ID"),
    c_FORM_NAME("C_FORM_NAME"),
    c_CREATED_BY("C_CREATED_BY"),
    c_FORM_NAME_P("C_FORM_NAME_P"),
    c_NODE_TYPE("C_NODE_TYPE"),
    c_FORM_TYPE("C_FORM_TYPE"),
    c_Table_Property("C_TABLE_PROPERTY"),
    formElementInfoList(""),;

    private String value = "";

    private CustomFormInfoColumnName(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }

}
