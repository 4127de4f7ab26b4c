/*
 * Holds one widget id and value pair, both as strings, with plain accessors;
 * CustomFormElementDataWidget carries one of these as its widgetValue.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class CustomFormDataWidgetValue extends BasePojo {
	private static final long serialVersionUID = 1L;
	
	private String c_WIDGET_ID;
	private String c_WIDGET_VALUE;
	
	public String getC_WIDGET_ID() {
		return c_WIDGET_ID;
	}
	public void setC_WIDGET_ID(String c_WIDGET_ID) {
		this.c_WIDGET_ID = c_WIDGET_ID;
	}
	public String getC_WIDGET_VALUE() {
		return c_WIDGET_VALUE;
	}
	public void setC_WIDGET_VALUE(String c_WIDGET_VALUE) {
		this.c_WIDGET_VALUE = c_WIDGET_VALUE;
	}
}
