/*
 * Holds one workflow node's status, with the button, business class and front-end and back-end
 * operation hooks attached to it, as a plain bean. Each value passes through its getter and setter
 * with no checks or links between fields. Every String field starts as an empty string, so a new
 * instance returns "" rather than null until a setter stores null. Only the byte array icon starts
 * as null.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 节点实体
 * 
 */
public class NodeStatus extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty rather than null; the setter stores any value, including null, without checking
	 * it.
	 */
	private String taskInstId = "";

	public String getTaskInstId() {
		return taskInstId;
	}

	public void setTaskInstId(String taskInstId) {
		this.taskInstId = taskInstId;
	}

	/** 所属流程code **/
	private String c_PROCESS_CODE = "";

	public void setC_PROCESS_CODE(String C_PROCESS_CODE) {
		this.c_PROCESS_CODE = C_PROCESS_CODE;
	}

	public String getC_PROCESS_CODE() {
		return c_PROCESS_CODE;
	}

	/** 节点名称 **/
	private String c_NODE_CODE = "";

	public void setC_NODE_CODE(String C_NODE_CODE) {
		this.c_NODE_CODE = C_NODE_CODE;
	}

	public String getC_NODE_CODE() {
		return c_NODE_CODE;
	}

	/**节点代码*/
	private String c_NODE_KEY = "";

	public void setC_NODE_KEY(String C_NODE_KEY) {
		this.c_NODE_KEY = C_NODE_KEY;
	}

	public String getC_NODE_KEY() {
		return c_NODE_KEY;
	}

	/**状态代码*/
	private String c_STATUS = "";

	/**
	 * Stores the value as given; nothing ties this status code to the name held in c_STATUS_NAME.
	 */
	public void setC_STATUS(String c_STATUS) {
		this.c_STATUS = c_STATUS;
	}

	public String getC_STATUS() {
		return c_STATUS;
	}

	/**中文化名称*/
	private String c_STATUS_NAME = "";

	public void setC_STATUS_NAME(String c_STATUS_NAME) {
		this.c_STATUS_NAME = c_STATUS_NAME;
	}

	public String getC_STATUS_NAME() {
		return c_STATUS_NAME;
	}

	/**按钮图标*/
	private byte[] c_BUTTON_ICON;

	/**
	 * Keeps the caller's array itself, not a copy, so later changes to that array show through
	 * this object.
	 */
	public void setC_BUTTON_ICON(byte[] c_BUTTON_ICON) {
		this.c_BUTTON_ICON = c_BUTTON_ICON;
	}

	/**
	 * Returns the stored array itself, or null if no icon was ever set; a caller that modifies it
	 * changes this object's icon.
	 */
	public byte[] getC_BUTTON_ICON() {
		return c_BUTTON_ICON;
	}


	/**按钮名称*/
	private String c_BUTTON_NAME = "";

	public void setC_BUTTON_NAME(String c_BUTTON_NAME) {
		this.c_BUTTON_NAME = c_BUTTON_NAME;
	}

	public String getC_BUTTON_NAME() {
		return c_BUTTON_NAME;
	}
	/**业务类*/
	private String c_BUSINESS_CLASS = "";

	public String getC_BUSINESS_CLASS() {
		return c_BUSINESS_CLASS;
	}

	public void setC_BUSINESS_CLASS(String c_BUSINESS_CLASS) {
		this.c_BUSINESS_CLASS = c_BUSINESS_CLASS;
	}

	/**前台操作*/
	private String c_FOREEND_BEFORE_OPER = "";

	public String getC_FOREEND_BEFORE_OPER() {
		return c_FOREEND_BEFORE_OPER;
	}

	public void setC_FOREEND_BEFORE_OPER(String c_FOREEND_BEFORE_OPER) {
		this.c_FOREEND_BEFORE_OPER = c_FOREEND_BEFORE_OPER;
	}
	/**前台操作后*/
	private String c_FOREEND_AFTER_OPER = "";

	public String getC_FOREEND_AFTER_OPER() {
		return c_FOREEND_AFTER_OPER;
	}

	public void setC_FOREEND_AFTER_OPER(String c_FOREEND_AFTER_OPER) {
		this.c_FOREEND_AFTER_OPER = c_FOREEND_AFTER_OPER;
	}
	/**
	 * 后端前操作
	 */
	private String c_BACKEND_BEFORE_OPER = "";

	public String getC_BACKEND_BEFORE_OPER() {
		return c_BACKEND_BEFORE_OPER;
	}

	public void setC_BACKEND_BEFORE_OPER(String c_BACKEND_BEFORE_OPER) {
		this.c_BACKEND_BEFORE_OPER = c_BACKEND_BEFORE_OPER;
	}
	
	/**
	 * 后端后操作
	 */
	private String c_BACKEND_AFTER_OPER = "";

	public String getC_BACKEND_AFTER_OPER() {
		return c_BACKEND_AFTER_OPER;
	}

	public void setC_BACKEND_AFTER_OPER(String c_BACKEND_AFTER_OPER) {
		this.c_BACKEND_AFTER_OPER = c_BACKEND_AFTER_OPER;
	}

}
