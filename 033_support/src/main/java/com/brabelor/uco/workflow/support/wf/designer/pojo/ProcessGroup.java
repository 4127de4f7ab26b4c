/*
 * Holds a process group's code, name and parent code, each an empty string by default. ProcessInfo
 * refers to a group through its own c_PROCESS_GROUP_CODE field. ProcessGroupTreeView extends this
 * class with process and deploy-state fields.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 流程组对象
 */
public class ProcessGroup extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;

	/**
	 * 流程组编号
	 */
	private String c_PROCESS_GROUP_CODE = "";

	public String getC_PROCESS_GROUP_CODE() {
		return c_PROCESS_GROUP_CODE;
	}

	/**
	 * The parent field is declared at the end of the class. Java lets these accessors use it here
	 * whatever the declaration order.
	 */
	public void setC_PROCESS_GROUP_PARENT(String c_PROCESS_GROUP_PARENT) {
		this.c_PROCESS_GROUP_PARENT = c_PROCESS_GROUP_PARENT;
	}
	public String getC_PROCESS_GROUP_PARENT() {
		return this.c_PROCESS_GROUP_PARENT;
	}

	public void setC_PROCESS_GROUP_CODE(String c_PROCESS_GROUP_CODE) {
		this.c_PROCESS_GROUP_CODE = c_PROCESS_GROUP_CODE;
	}

	/**
	 * 流程组名称
	 */
	private String c_PROCESS_GROUP_NAME = "";

	public String getC_PROCESS_GROUP_NAME() {
		return c_PROCESS_GROUP_NAME;
	}

	public void setC_PROCESS_GROUP_NAME(String c_PROCESS_GROUP_NAME) {
		this.c_PROCESS_GROUP_NAME = c_PROCESS_GROUP_NAME;
	}
	
	/**
	 * 父节点
	 */
	private String c_PROCESS_GROUP_PARENT = "";

}
