// Stand-in for the maker's class com.brabelor.framework.workflow.register.OperButtonModel: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * Row form of an operation button: id, name, status, operation and the function code it belongs
 * to.
 */
public class OperButtonModel extends BasePojo {

	private static final long serialVersionUID = 1L;
	private String c_BUTTON_ID;
	private String c_NAME;
	private String c_STATUS;
	private String c_OPERATION;
	private String c_FUN_CODE;

	public String getC_BUTTON_ID() {
		return c_BUTTON_ID;
	}

	public void setC_BUTTON_ID(String c_BUTTON_ID) {
		this.c_BUTTON_ID = c_BUTTON_ID;
	}

	public String getC_NAME() {
		return c_NAME;
	}

	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}

	public String getC_STATUS() {
		return c_STATUS;
	}

	public void setC_STATUS(String c_STATUS) {
		this.c_STATUS = c_STATUS;
	}

	public String getC_OPERATION() {
		return c_OPERATION;
	}

	public void setC_OPERATION(String c_OPERATION) {
		this.c_OPERATION = c_OPERATION;
	}

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String c_FUN_CODE) {
		this.c_FUN_CODE = c_FUN_CODE;
	}

}
