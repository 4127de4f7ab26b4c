/*
 * Carries the exception text recorded for one workflow node, together with the process code,
 * process instance code, node code, node name and node type that identify it. Every field starts
 * as an empty string rather than null, so a new instance reads as empty values. The setters store
 * whatever they are given, null included.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.BaseBean;

public class NodeExceptions extends BaseBean {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = -6157085147665747398L;

	/**
	 * These setters take upper-case parameter names and assign the field without this; that works
	 * because the names differ in the case of the first letter.
	 */
	private String c_PROCESS_CODE = "";// 流程代码
	public void setC_PROCESS_CODE(String C_PROCESS_CODE) {
		c_PROCESS_CODE = C_PROCESS_CODE;
	}
	public String getC_PROCESS_CODE() {
		return c_PROCESS_CODE;
	}
	private String c_NODE_CODE = "";// 节点代码
	public void setC_NODE_CODE(String C_NODE_CODE) {
		c_NODE_CODE = C_NODE_CODE;
	}
	public String getC_NODE_CODE() {
		return c_NODE_CODE;
	}
	private String c_NODE_NAME = "";// 节点名称
	public String getC_NODE_NAME() {
		return c_NODE_NAME;
	}
	
	public void setC_NODE_NAME(String c_NODE_NAME) {
		this.c_NODE_NAME = c_NODE_NAME;
	}
	
	private String c_NODE_TYPE = "";// 节点类型
	public String getC_NODE_TYPE() {
		return c_NODE_TYPE;
	}
	
	public void setC_NODE_TYPE(String c_NODE_TYPE) {
		this.c_NODE_TYPE = c_NODE_TYPE;
	}
	
	private String c_PROCESS_INST_CODE = "";// 流程实例代码
	public String getC_PROCESS_INST_CODE() {
		return c_PROCESS_INST_CODE;
	}
	
	public void setC_PROCESS_INST_CODE(String c_PROCESS_INST_CODE) {
		this.c_PROCESS_INST_CODE = c_PROCESS_INST_CODE;
	}
	
	private String c_NODE_EXCEPTION_TEXT = "";// 异常信息
	public String getC_NODE_EXCEPTION_TEXT() {
		return c_NODE_EXCEPTION_TEXT;
	}
	
	public void setC_NODE_EXCEPTION_TEXT(String c_NODE_EXCEPTION_TEXT) {
		this.c_NODE_EXCEPTION_TEXT = c_NODE_EXCEPTION_TEXT;
	}
}
