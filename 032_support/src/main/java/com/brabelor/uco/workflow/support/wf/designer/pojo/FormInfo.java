/*
 * Bean that carries a form's id, code, name, parent code and node type between layers through
 * plain accessors with no checks.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * A business form (function code and operation) a workflow node can be bound to; rows of T_S_WF_FORM / T_S_WF_SYSFUN.
 */
public class FormInfo extends BasePojo {

	/**
	 * A fixed serial version keeps serialized forms compatible across rebuilds while the fields
	 * stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String parentCode;
	/**
	 * Primitive int, so an unset node type reads as 0 rather than null.
	 */
	private int nodeType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

}
