// Stand-in for the maker's class com.brabelor.framework.workflow.register.CustomDelegateModel: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * Row form of a custom delegate with name, delegate class and bundle id, using the C_ column-style
 * property names.
 */
public class CustomDelegateModel extends BasePojo {

	private static final long serialVersionUID = 1L;
	private String c_NAME;
	private String c_DELEGATE_CLASS;
	private String c_BUNDLE_ID;

	public String getC_NAME() {
		return c_NAME;
	}

	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}

	public String getC_DELEGATE_CLASS() {
		return c_DELEGATE_CLASS;
	}

	public void setC_DELEGATE_CLASS(String c_DELEGATE_CLASS) {
		this.c_DELEGATE_CLASS = c_DELEGATE_CLASS;
	}

	public String getC_BUNDLE_ID() {
		return c_BUNDLE_ID;
	}

	public void setC_BUNDLE_ID(String c_BUNDLE_ID) {
		this.c_BUNDLE_ID = c_BUNDLE_ID;
	}
}
