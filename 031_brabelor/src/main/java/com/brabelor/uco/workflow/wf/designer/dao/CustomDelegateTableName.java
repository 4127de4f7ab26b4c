/*
 * Holds the custom-delegate table name; toString returns it, and the SQL builder splices it into
 * its statements.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

public enum CustomDelegateTableName {
    CUSTOM_DELEGATE("T_S_WF_CUST_DELEGATE");

    private String value; // 数据库表名

    private CustomDelegateTableName(String id) {
        this.value = id;
    }

    public String toString() {
        return this.value.toString();
    }
}
