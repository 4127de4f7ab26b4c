/*
 * Names the widget default-value table and its _R companion; toString returns the physical name,
 * and the SQL builder resolves only the first.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * @ClassName CustomFormDataWidgetValueTableName
 * @Description 数据控件默认值表名
 */
public enum CustomFormDataWidgetValueTableName {

    T_S_WF_WIDGET_VALUE("T_S_WF_WIDGET_VALUE"), T_S_WF_WIDGET_VALUE_R("T_S_WF_WIDGET_VALUE_R");

    private String value;

    private CustomFormDataWidgetValueTableName(String id) {
        this.value = id;
    }

    public String toString() {
        return this.value.toString();
    }

}
