// Stand-in for the maker's class com.brabelor.framework.workflow.register.SysFunVariableMappingModel: part of the workflowConfig.xml a bundle registers with the workflow (same form as the copy in 032_support).
package com.brabelor.framework.workflow.register;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * Row form of one variable of a system function: name, type, value, and the mapping it is bound
 * to.
 */
public class SysFunVariableMappingModel extends BasePojo {
	private static final long serialVersionUID = 1L;
	private String c_NAME;
	private String c_TYPE;
	private String c_VALUE;
	private String c_FUN_CODE;
	private String c_MAPPING;

	public String getC_MAPPING() {
		return c_MAPPING;
	}

	public void setC_MAPPING(String c_MAPPING) {
		this.c_MAPPING = c_MAPPING;
	}

	public String getC_NAME() {
		return c_NAME;
	}

	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}

	public String getC_TYPE() {
		return c_TYPE;
	}

	public void setC_TYPE(String c_TYPE) {
		this.c_TYPE = c_TYPE;
	}

	public String getC_VALUE() {
		return c_VALUE;
	}

	public void setC_VALUE(String c_VALUE) {
		this.c_VALUE = c_VALUE;
	}

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String c_FUN_CODE) {
		this.c_FUN_CODE = c_FUN_CODE;
	}

}
