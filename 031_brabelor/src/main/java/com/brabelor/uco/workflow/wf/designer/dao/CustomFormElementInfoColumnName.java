/*
 * Maps element info property names to column names; the element SQL builder looks them up with
 * valueOf. id maps to C_IDEN.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

public enum CustomFormElementInfoColumnName {

    id("C_IDEN"),
    c_CUSTOM_FORM_ID("C_CUSTOM_FORM_ID"),
    c_ELEMENT_ID("C_ELEMENT_ID"),
    c_ELEMENT_NAME("C_ELEMENT_NAME"),
    c_DATA_WIDGET_ID("C_DATA_WIDGET_ID"),
    c_ELEMENT_TYPE("C_ELEMENT_TYPE"),
    c_Control_Property("C_CONTROL_PROPERTY"),

    /**
     * This constant carries an empty value instead of a column name.
     */
    dataWidget(""),

    ;

    private String value = "";

    private CustomFormElementInfoColumnName(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }

}
