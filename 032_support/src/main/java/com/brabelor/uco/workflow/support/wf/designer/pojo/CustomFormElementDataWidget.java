/*
 * Describes the data widget behind a custom form element: its id, name, widget type, data type and
 * data length, along with strings for a class, a method, a return type and a return object name.
 * It can also hold one CustomFormDataWidgetValue through widgetValue, next to the separate
 * c_WIDGET_VALUE_ID string, and no setter keeps the two in line. Every member is a plain field
 * accessor with no validation, and the string fields stay null until set.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class CustomFormElementDataWidget extends BasePojo {
	private static final long serialVersionUID = 1L;
	
	private String c_DATA_WIDGET_ID;
	private String c_DATA_WIDGET_NAME;
	private String c_WIDGET_TYPE;
	private String c_DATA_TYPE;
	/**
	 * A primitive int, so it reads 0 when never set rather than null, and callers cannot tell an
	 * unset length from a zero length.
	 */
	private int n_DATA_LENGTH;
	private String c_WIDGET_CLASS;
	private String c_WIDGET_METHOD;
	private String c_WIDGET_RTN_TYPE;
	private String c_WIDGET_RTN_OBJECT_NAME;
	private String c_WIDGET_VALUE_ID;
	/**
	 * Null until setWidgetValue is called; getWidgetValue returns this same stored reference, so
	 * changes made through it show up here.
	 */
	private CustomFormDataWidgetValue widgetValue;
	
	public CustomFormDataWidgetValue getWidgetValue() {
		return widgetValue;
	}
	/**
	 * The parameter name differs from the field, but the argument is stored as given, with no copy
	 * and no null check.
	 */
	public void setWidgetValue(CustomFormDataWidgetValue solidWidgetValue) {
		this.widgetValue = solidWidgetValue;
	}
	public String getC_WIDGET_TYPE() {
		return c_WIDGET_TYPE;
	}
	public void setC_WIDGET_TYPE(String c_WIDGET_TYPE) {
		this.c_WIDGET_TYPE = c_WIDGET_TYPE;
	}
	public String getC_DATA_WIDGET_ID() {
		return c_DATA_WIDGET_ID;
	}
	public void setC_DATA_WIDGET_ID(String c_DATA_WIDGET_ID) {
		this.c_DATA_WIDGET_ID = c_DATA_WIDGET_ID;
	}
	public String getC_DATA_WIDGET_NAME() {
		return c_DATA_WIDGET_NAME;
	}
	public void setC_DATA_WIDGET_NAME(String c_DATA_WIDGET_NAME) {
		this.c_DATA_WIDGET_NAME = c_DATA_WIDGET_NAME;
	}
	public String getC_DATA_TYPE() {
		return c_DATA_TYPE;
	}
	public void setC_DATA_TYPE(String c_DATA_TYPE) {
		this.c_DATA_TYPE = c_DATA_TYPE;
	}
	public int getN_DATA_LENGTH() {
		return n_DATA_LENGTH;
	}
	public void setN_DATA_LENGTH(int n_DATA_LENGTH) {
		this.n_DATA_LENGTH = n_DATA_LENGTH;
	}
	public String getC_WIDGET_CLASS() {
		return c_WIDGET_CLASS;
	}
	public void setC_WIDGET_CLASS(String c_WIDGET_CLASS) {
		this.c_WIDGET_CLASS = c_WIDGET_CLASS;
	}
	public String getC_WIDGET_METHOD() {
		return c_WIDGET_METHOD;
	}
	public void setC_WIDGET_METHOD(String c_WIDGET_METHOD) {
		this.c_WIDGET_METHOD = c_WIDGET_METHOD;
	}
	public String getC_WIDGET_RTN_TYPE() {
		return c_WIDGET_RTN_TYPE;
	}
	public void setC_WIDGET_RTN_TYPE(String c_WIDGET_RTN_TYPE) {
		this.c_WIDGET_RTN_TYPE = c_WIDGET_RTN_TYPE;
	}
	public String getC_WIDGET_RTN_OBJECT_NAME() {
		return c_WIDGET_RTN_OBJECT_NAME;
	}
	public void setC_WIDGET_RTN_OBJECT_NAME(String c_WIDGET_RTN_OBJECT_NAME) {
		this.c_WIDGET_RTN_OBJECT_NAME = c_WIDGET_RTN_OBJECT_NAME;
	}
	public String getC_WIDGET_VALUE_ID() {
		return c_WIDGET_VALUE_ID;
	}
	public void setC_WIDGET_VALUE_ID(String c_WIDGET_VALUE_ID) {
		this.c_WIDGET_VALUE_ID = c_WIDGET_VALUE_ID;
	}
}
