/*
 * Names the data widget table and its _R counterpart. toString returns the stored table name,
 * which equals the constant name.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

public enum CustomFormElementDataWidgetTableName {

    T_S_WF_DATA_WIDGET("T_S_WF_DATA_WIDGET"),
    T_S_WF_DATA_WIDGET_R("T_S_WF_DATA_WIDGET_R"),;

    private String value = "";

    private CustomFormElementDataWidgetTableName(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }
}
