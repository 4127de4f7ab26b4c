// Stand-in for the maker's class com.brabelor.framework.workflow.register.SysFunModel: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * Row form of a system function operation with its operation id and name, function code and bundle
 * id.
 */
public class SysFunModel extends BasePojo {

	private static final long serialVersionUID = 1L;
	private String c_FUN_CODE;
	private String c_OPERATION_NAME;
	private String c_OPERATION_ID;
	private String c_BUNDLE_ID;

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String c_FUN_CODE) {
		this.c_FUN_CODE = c_FUN_CODE;
	}

	public String getC_OPERATION_NAME() {
		return c_OPERATION_NAME;
	}

	public void setC_OPERATION_NAME(String c_OPERATION_NAME) {
		this.c_OPERATION_NAME = c_OPERATION_NAME;
	}

	public String getC_OPERATION_ID() {
		return c_OPERATION_ID;
	}

	public void setC_OPERATION_ID(String c_OPERATION_ID) {
		this.c_OPERATION_ID = c_OPERATION_ID;
	}

	public String getC_BUNDLE_ID() {
		return c_BUNDLE_ID;
	}

	public void setC_BUNDLE_ID(String c_BUNDLE_ID) {
		this.c_BUNDLE_ID = c_BUNDLE_ID;
	}

}
