/*
 * Describes one status that a process node can take. It is keyed by process code, node code and
 * node key, and it carries a status code and name, the button name and icon bytes shown for the
 * status, a business class code, and four hook entries for before and after front-end and back-end
 * operations. NodeDetails holds a list of these. The class only stores values: nothing here runs
 * the hooks or checks that the codes match the owning node. Every String starts empty, and the
 * icon starts null.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

//流程点状态对象
public class NodeStatus extends AuditableParamPojo {
	/**
	 * 点状态
	 */
	private static final long serialVersionUID = 1L;
	private String c_PROCESS_CODE = "";
	//流程编号
	public void setC_PROCESS_CODE(String C_PROCESS_CODE){

		c_PROCESS_CODE = C_PROCESS_CODE;

	}
	//流程编号
	public String getC_PROCESS_CODE(){

		return c_PROCESS_CODE;

	}
	
	/**
	 * 点编号
	 */
	private String c_NODE_CODE = "";
	//点编号
	public void setC_NODE_CODE(String C_NODE_CODE){

		c_NODE_CODE = C_NODE_CODE;

	}
	//点编号
	public String getC_NODE_CODE(){

		return c_NODE_CODE;

	}
	
	/**
	 * 状态
	 */
	private String c_NODE_KEY = "";
	//状态
	public void setC_NODE_KEY(String C_NODE_KEY){

		c_NODE_KEY = C_NODE_KEY;

	}
	//状态
	public String getC_NODE_KEY(){

		return c_NODE_KEY;

	}
	
	

	/**
	 * Status code, kept apart from c_NODE_KEY. Setting one leaves the other unchanged.
	 */
	private String c_STATUS = "";

	public void setC_STATUS(String c_STATUS) {
		this.c_STATUS = c_STATUS;
	}

	public String getC_STATUS() {
		return c_STATUS;
	}

/**
 * 状态名称
 */
 private String c_STATUS_NAME = "";
	/**
	 * 状态名称
	 */
	public void setC_STATUS_NAME(String c_STATUS_NAME){
		
		this.c_STATUS_NAME = c_STATUS_NAME;
		
	}
	/**
	 * 状态名称
	 */
	public String getC_STATUS_NAME(){
		
		return this.c_STATUS_NAME;
		
	}
	
	
	/**
	 * 按钮图标
	 */
	private byte[] c_BUTTON_ICON;
	
	/**
	 * 按钮图标
	 */
	public void setC_BUTTON_ICON(byte[] c_BUTTON_ICON){
		
		// The array reference is kept as passed, and getC_BUTTON_ICON returns that same array.
		// Writing into it from either side changes the stored icon.
		this.c_BUTTON_ICON = c_BUTTON_ICON;
		
	}
	/**
	 * 按钮图标
	 */
	public byte[] getC_BUTTON_ICON(){
		
		return this.c_BUTTON_ICON;
		
	}
	
	
	/**
	 * 按钮名称
	 */
	private String c_BUTTON_NAME = "";
	
	/**
	 * 按钮名称
	 */
	public void setC_BUTTON_NAME(String c_BUTTON_NAME){
		this.c_BUTTON_NAME = c_BUTTON_NAME;
		
	}
	/**
	 * 按钮名称
	 */
	public String getC_BUTTON_NAME(){
		
		return this.c_BUTTON_NAME;
		
	}
	
	
	//点的业务代码
	private String c_BUSINESS_CLASS = "";
	/**
	 * Business class code for the node, stored as an opaque string. An empty value is the default
	 * when nothing has been configured.
	 */
	public String getC_BUSINESS_CLASS() {
		return c_BUSINESS_CLASS;
	}
	public void setC_BUSINESS_CLASS(String c_BUSINESS_CLASS) {
		this.c_BUSINESS_CLASS = c_BUSINESS_CLASS;
	}
	
	//前台操作之前触发的业务操作
	private String c_FOREEND_BEFORE_OPER = "";
	public String getC_FOREEND_BEFORE_OPER() {
		return c_FOREEND_BEFORE_OPER;
	}
	public void setC_FOREEND_BEFORE_OPER(String c_FOREEND_BEFORE_OPER) {
		this.c_FOREEND_BEFORE_OPER = c_FOREEND_BEFORE_OPER;
	}
	
	//前台操作之后触发的业务操作
	private String c_FOREEND_AFTER_OPER = "";
	public String getC_FOREEND_AFTER_OPER() {
		return c_FOREEND_AFTER_OPER;
	}
	public void setC_FOREEND_AFTER_OPER(String c_FOREEND_AFTER_OPER) {
		this.c_FOREEND_AFTER_OPER = c_FOREEND_AFTER_OPER;
	}
	
	//后台操作之前触发的业务操作
	private String c_BACKEND_BEFORE_OPER = "";
	public String getC_BACKEND_BEFORE_OPER() {
		return c_BACKEND_BEFORE_OPER;
	}
	public void setC_BACKEND_BEFORE_OPER(String c_BACKEND_BEFORE_OPER) {
		this.c_BACKEND_BEFORE_OPER = c_BACKEND_BEFORE_OPER;
	}
	
	//后台操作之后触发的业务操作
	private String c_BACKEND_AFTER_OPER = "";
	public String getC_BACKEND_AFTER_OPER() {
		return c_BACKEND_AFTER_OPER;
	}
	public void setC_BACKEND_AFTER_OPER(String c_BACKEND_AFTER_OPER) {
		this.c_BACKEND_AFTER_OPER = c_BACKEND_AFTER_OPER;
	}
	
	
	
	
	
}
