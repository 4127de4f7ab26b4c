/*
 * Describes one node of a process design: process code, node code, name and type, a list of
 * NodeDetails rows and a FormInfo. ProcessInfo collects these through nodeInfoList, giving a
 * ProcessInfo, NodeInfo, NodeDetails, NodeStatus nesting. Strings start empty, but the details
 * list and the form start null, so readers must check them before use.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.List;

public class NodeInfo extends AuditableParamPojo {
	/**
	 * 流程点信息对象
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 流程编号
	 */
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
	 * 点名称
	 */
	private String c_NODE_NAME = "";
	//点名称

	public void setC_NODE_NAME(String C_NODE_NAME){

		c_NODE_NAME = C_NODE_NAME;

	}
	//点名称

	public String getC_NODE_NAME(){

		return c_NODE_NAME;

	}
	
	//点类型
	private String c_NODE_TYPE = "";
	//点类型

	public void setC_NODE_TYPE(String C_NODE_TYPE){

		c_NODE_TYPE = C_NODE_TYPE;

	}

	public String getC_NODE_TYPE(){

		return c_NODE_TYPE;

	}
	
	/**
	 * 点明细列表
	 */
	private List<NodeDetails> nodeDetailsList = null;
	
	/**
	 * 点明细列表
	 */
	public List<NodeDetails> getNodeDetailsList() {
		return nodeDetailsList;
	}
	/**
	 * 点明细列表
	 */
	public void setNodeDetailsList(List<NodeDetails> nodeDetailsList) {
		// Stores the passed reference without copying. A null argument puts the list back to its
		// unset state.
		this.nodeDetailsList = nodeDetailsList;
	}
	
	
	/**
	 * 表单信息对象
	 */
	private FormInfo formInfo = null;
	
	/**
	 * 表单信息对象
	 */
	public void setFormInfo(FormInfo form){
		
		this.formInfo = form;
		
	}
	/**
	 * 表单信息对象
	 */
	public FormInfo getFormInfo(){
		
		return this.formInfo;
		
	}
	
}
