// Stand-in for the maker's class com.brabelor.framework.workflow.register.CustomListenerModel: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * Row form of a custom listener with name, class, interface and bundle id, using the C_
 * column-style property names.
 */
public class CustomListenerModel extends BasePojo {

	private static final long serialVersionUID = 1L;
	private String c_NAME;
	private String c_LISTENER_CLASS;
	private String c_LISTENER_INTERFACE;
	private String c_BUNDLE_ID;

	public String getC_NAME() {
		return c_NAME;
	}

	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}

	public String getC_LISTENER_CLASS() {
		return c_LISTENER_CLASS;
	}

	public void setC_LISTENER_CLASS(String c_LISTENER_CLASS) {
		this.c_LISTENER_CLASS = c_LISTENER_CLASS;
	}

	public String getC_LISTENER_INTERFACE() {
		return c_LISTENER_INTERFACE;
	}

	public void setC_LISTENER_INTERFACE(String c_LISTENER_INTERFACE) {
		this.c_LISTENER_INTERFACE = c_LISTENER_INTERFACE;
	}

	public String getC_BUNDLE_ID() {
		return c_BUNDLE_ID;
	}

	public void setC_BUNDLE_ID(String c_BUNDLE_ID) {
		this.c_BUNDLE_ID = c_BUNDLE_ID;
	}
}
