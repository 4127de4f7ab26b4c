/*
 * Holds one key/value detail row of a process node, identified by process code and node code, plus
 * an optional list of NodeStatus entries for that node. NodeInfo groups these rows through its
 * nodeDetailsList. All four string fields start empty, while the status list starts null.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.List;

public class NodeDetails extends AuditableParamPojo {
	/**
	 * 流程编号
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
	 * 信息键
	 */
	private String c_NODE_KEY = "";
	//信息键

	public void setC_NODE_KEY(String C_NODE_KEY){

		c_NODE_KEY = C_NODE_KEY;

	}
	//信息键

	public String getC_NODE_KEY(){

		return c_NODE_KEY;

	}
	
	/**
	 * 信息值
	 */
	private String c_NODE_VALUE = "";
	//信息值

	public void setC_NODE_VALUE(String C_NODE_VALUE){

		c_NODE_VALUE = C_NODE_VALUE;

	}
	//信息值

	public String getC_NODE_VALUE(){

		return c_NODE_VALUE;

	}
	
	/**
	 * 点状态列表
	 */
	private List<NodeStatus> nodeStatusList = null;
	
	/**
	 * 点状态列表
	 */
	public void setNodeStatusList(List<NodeStatus> nodeStatusList) {
		// Keeps the caller's list itself rather than a copy, so later changes to that list show
		// through getNodeStatusList. Until this is called, the getter returns null.
		this.nodeStatusList = nodeStatusList;
	}
	/**
	 * 点状态列表
	 */
	public List<NodeStatus> getNodeStatusList() {
		return nodeStatusList;
	}
	
}
