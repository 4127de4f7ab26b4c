/*
 * Maps each data widget property constant to the column name its toString returns. Every value
 * equals its constant's name except id, which maps to C_IDEN.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

public enum CustomFormElementDataWidgetColumnName {

    id("C_IDEN"),
    c_DATA_WIDGET_ID("c_DATA_WIDGET_ID"),
    c_DATA_WIDGET_NAME("c_DATA_WIDGET_NAME"),
    c_WIDGET_TYPE("c_WIDGET_TYPE"),
    c_DATA_TYPE("c_DATA_TYPE"),
    n_DATA_LENGTH("n_DATA_LENGTH"),
    c_WIDGET_CLASS("c_WIDGET_CLASS"),
    c_WIDGET_METHOD("c_WIDGET_METHOD"),
    c_WIDGET_RTN_TYPE("c_WIDGET_RTN_TYPE"),
    c_WIDGET_RTN_OBJECT_NAME("c_WIDGET_RTN_OBJECT_NAME"),
    c_WIDGET_VALUE_ID("c_WIDGET_VALUE_ID"),;

    private String value = "";

    private CustomFormElementDataWidgetColumnName(String value) {
        this.value = value;
    }

    /**
     * Returns the stored column name rather than the constant name.
     */
    public String toString() {
        return this.value.toString();
    }
}
