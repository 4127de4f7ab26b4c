/*
 * Carries one business function entry for a process design: its code, name, parent code, operation
 * type, operation type name and a node type, each a String that starts empty. ProcessInfo keeps a
 * list of these objects in busOperInfoList. The class holds no logic beyond plain get/set pairs.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

//流程信息对象，用于保存流程中所配置的业务功能代码对象
public class BusOperInfo extends BasePojo {
	private static final long serialVersionUID = 1L;
	//业务功能代码
	private String c_FUN_CODE = "";
	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}
	public void setC_FUN_CODE(String c_FUN_CODE) {
		this.c_FUN_CODE = c_FUN_CODE;
	}
	
	//业务功能名称
	private String c_FUN_NAME = "";
	public String getC_FUN_NAME() {
		return c_FUN_NAME;
	}
	public void setC_FUN_NAME(String c_FUN_NAME) {
		this.c_FUN_NAME = c_FUN_NAME;
	}
	
	//父业务功能代码
	private String c_FUN_CODE_P = "";
	public String getC_FUN_CODE_P() {
		return c_FUN_CODE_P;
	}
	public void setC_FUN_CODE_P(String c_FUN_CODE_P) {
		this.c_FUN_CODE_P = c_FUN_CODE_P;
	}
	
	//操作类型
	private String c_DV_OPER_TYPE = "";
	public String getC_DV_OPER_TYPE() {
		return c_DV_OPER_TYPE;
	}
	public void setC_DV_OPER_TYPE(String c_DV_OPER_TYPE) {
		this.c_DV_OPER_TYPE = c_DV_OPER_TYPE;
	}
	
	//操作类型名称
	private String c_DV_OPER_NAME = "";
	public String getC_DV_OPER_NAME() {
		return c_DV_OPER_NAME;
	}
	public void setC_DV_OPER_NAME(String c_DV_OPER_NAME) {
		this.c_DV_OPER_NAME = c_DV_OPER_NAME;

	}
	
	/**
	 * Node type starts empty like the other fields. The setter stores whatever it is passed, null
	 * included, so a getter returns null only after such a call.
	 */
	private String c_NODE_TYPE = "";
	public String getC_NODE_TYPE() {
		return c_NODE_TYPE;
	}
	public void setC_NODE_TYPE(String c_NODE_TYPE) {
		this.c_NODE_TYPE = c_NODE_TYPE;
	}

	
	


	
}
