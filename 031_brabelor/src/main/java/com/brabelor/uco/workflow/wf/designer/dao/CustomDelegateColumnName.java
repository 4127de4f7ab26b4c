/*
 * Maps custom-delegate property names to lower-case column names, which getColumnNameByProperty
 * resolves by constant name with valueOf.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

public enum CustomDelegateColumnName {

    id("c_iden"), c_NAME("c_name"), c_DELEGATE_CLASS("c_delegate_class"), c_BUNDLE_ID("c_bundle_id");

    private String value; // 数据库列名

    private CustomDelegateColumnName(String id) {
        this.value = id;
    }

    public String toString() {
        return this.value.toString();
    }
}
