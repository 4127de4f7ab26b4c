/*
 * Maps data-widget default-value property names to their columns; constants are found by name with
 * valueOf, and toString gives the column.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * @ClassName CustomFormDataWidgetValueColumnName
 * @Description  数据控件默认值表字段枚举类
 */
public enum CustomFormDataWidgetValueColumnName {

    id("C_IDEN"), c_WIDGET_ID("c_WIDGET_ID"), c_WIDGET_VALUE("c_WIDGET_VALUE");

    private String value;

    private CustomFormDataWidgetValueColumnName(String id) {
        this.value = id;
    }

    public String toString() {
        return this.value.toString();
    }
}
