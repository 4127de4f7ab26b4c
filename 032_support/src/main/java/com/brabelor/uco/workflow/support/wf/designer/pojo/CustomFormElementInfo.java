/*
 * Represents one element of a custom form: the id of the form it belongs to, its own id, name and
 * type, a control property string, and a data widget id alongside an optional
 * CustomFormElementDataWidget object. CustomFormInfo keeps a list of these. The accessors store
 * and return references as given, and nothing keeps c_DATA_WIDGET_ID matched to the id inside
 * dataWidget.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class CustomFormElementInfo extends BasePojo {
	private static final long serialVersionUID = 1L;
	
	private String c_CUSTOM_FORM_ID;
	private String c_ELEMENT_ID;
	private String c_ELEMENT_NAME;
	private String c_DATA_WIDGET_ID;
	private String c_ELEMENT_TYPE;
	private String c_Control_Property;
	/**
	 * Null until setDataWidget is called; the getter hands out this same instance, so edits
	 * through it change this element's widget.
	 */
	private CustomFormElementDataWidget dataWidget;

	public CustomFormElementDataWidget getDataWidget() {
		return dataWidget;
	}

	public void setDataWidget(CustomFormElementDataWidget solidElementDataWidget) {
		this.dataWidget = solidElementDataWidget;
	}

	public String getC_CUSTOM_FORM_ID() {
		return c_CUSTOM_FORM_ID;
	}

	public void setC_CUSTOM_FORM_ID(String c_CUSTOM_FORM_ID) {
		this.c_CUSTOM_FORM_ID = c_CUSTOM_FORM_ID;
	}

	public String getC_ELEMENT_ID() {
		return c_ELEMENT_ID;
	}

	public void setC_ELEMENT_ID(String c_ELEMENT_ID) {
		this.c_ELEMENT_ID = c_ELEMENT_ID;
	}

	public String getC_ELEMENT_NAME() {
		return c_ELEMENT_NAME;
	}

	public void setC_ELEMENT_NAME(String c_ELEMENT_NAME) {
		this.c_ELEMENT_NAME = c_ELEMENT_NAME;
	}

	public String getC_ELEMENT_TYPE() {
		return c_ELEMENT_TYPE;
	}

	public void setC_ELEMENT_TYPE(String c_ELEMENT_TYPE) {
		this.c_ELEMENT_TYPE = c_ELEMENT_TYPE;
	}

	public String getC_DATA_WIDGET_ID() {
		return c_DATA_WIDGET_ID;
	}
	
	public void setC_DATA_WIDGET_ID(String c_DATA_WIDGET_ID) {
		this.c_DATA_WIDGET_ID = c_DATA_WIDGET_ID;
	}

	public String getC_Control_Property() {
		return c_Control_Property;
	}

	public void setC_Control_Property(String c_Control_Property) {
		this.c_Control_Property = c_Control_Property;
	}
}
