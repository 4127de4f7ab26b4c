/*
 * Bean for one property row, every value a String, whose accessors keep the upper-case underscore
 * field names exactly.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * A row of T_S_WF_NODE_PROPERTY, the properties a designer node may carry.
 */
public class NodeProperty extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Accessor names copy the field names, so renaming a field means renaming its getter and
	 * setter, or name-based property lookups stop matching.
	 */
	private String C_IDEN;
	private String C_PROPERTY_CODE;
	private String C_PROPERTY_NAME;
	/**
	 * The value is stored as text whatever the property means; callers parse it.
	 */
	private String C_PROPERTY_VALUE;
	/**
	 * Node type is a String here but an int in FormInfo, so convert when moving values between
	 * them.
	 */
	private String C_NODE_TYPE;

	public String getC_IDEN() {
		return C_IDEN;
	}

	public void setC_IDEN(String C_IDEN) {
		this.C_IDEN = C_IDEN;
	}

	public String getC_PROPERTY_CODE() {
		return C_PROPERTY_CODE;
	}

	public void setC_PROPERTY_CODE(String C_PROPERTY_CODE) {
		this.C_PROPERTY_CODE = C_PROPERTY_CODE;
	}

	public String getC_PROPERTY_NAME() {
		return C_PROPERTY_NAME;
	}

	public void setC_PROPERTY_NAME(String C_PROPERTY_NAME) {
		this.C_PROPERTY_NAME = C_PROPERTY_NAME;
	}

	public String getC_PROPERTY_VALUE() {
		return C_PROPERTY_VALUE;
	}

	public void setC_PROPERTY_VALUE(String C_PROPERTY_VALUE) {
		this.C_PROPERTY_VALUE = C_PROPERTY_VALUE;
	}

	public String getC_NODE_TYPE() {
		return C_NODE_TYPE;
	}

	public void setC_NODE_TYPE(String C_NODE_TYPE) {
		this.C_NODE_TYPE = C_NODE_TYPE;
	}

}
