/*
 * Records one task in a workflow process run: its process instance, process, node and task codes,
 * the opinion text, and a status held both as an int and as a display string. It is a bare bean
 * over AuditableParamPojo whose fields start as "" or 0 and change only through their setters.
 */
package com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * @description
 * <p>工作流任务执行情况实体</p>
 */
public class TaskInfo extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;
	/**
	 * 
	 * 流程活动Code
	 *
	 */
	private String c_PROCESS_INST_CODE = "";
	public String getC_PROCESS_INST_CODE() {
		return c_PROCESS_INST_CODE;
	}
	public void setC_PROCESS_INST_CODE(String c_PROCESS_INST_CODE) {
		this.c_PROCESS_INST_CODE = c_PROCESS_INST_CODE;
	}
	
	
	/**
	 * 
	 * 流程Code
	 *
	 */
	private String c_PROCESS_CODE = "";
	public String getC_PROCESS_CODE() {
		return c_PROCESS_CODE;
	}
	public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
		this.c_PROCESS_CODE = c_PROCESS_CODE;
	}
	
	
	/**
	 * 
	 * 流程节点Code
	 *
	 */
	private String c_NODE_CODE = "";
	public String getC_NODE_CODE() {
		return c_NODE_CODE;
	}
	public void setC_NODE_CODE(String c_NODE_CODE) {
		this.c_NODE_CODE = c_NODE_CODE;
	}
	
	
	/**
	 * 
	 * 任务CODE
	 *
	 */
	private String c_TASK_CODE = "";
	public String getC_TASK_CODE() {
		return c_TASK_CODE;
	}
	public void setC_TASK_CODE(String c_TASK_CODE) {
		this.c_TASK_CODE = c_TASK_CODE;
	}
	
	
	/**
	 * 
	 * 任务执行意见
	 *
	 */
	private String c_TASK_OPINIONS = "";
	public String getC_TASK_OPINIONS() {
		return c_TASK_OPINIONS;
	}
	public void setC_TASK_OPINIONS(String c_TASK_OPINIONS) {
		this.c_TASK_OPINIONS = c_TASK_OPINIONS;
	}
	
	
	/**
	 * 
	 * 任务执行结果
	 *
	 */
	private int n_TASK_STATUS = 0;
	public int getN_TASK_STATUS() {
		return n_TASK_STATUS;
	}
	public void setN_TASK_STATUS(int n_TASK_STATUS) {
		this.n_TASK_STATUS = n_TASK_STATUS;
	}
	
	/**
	 * This name is stored apart from n_TASK_STATUS and never derived from it, so setting the int
	 * leaves the name unchanged and callers must set both to keep them consistent; despite its n_
	 * prefix it is a String.
	 */
	private String n_TASK_STATUS_NAME = "";
	public String getN_TASK_STATUS_NAME() {
		return n_TASK_STATUS_NAME;
	}
	/**
	 * @param n_TASK_STATUS_NAME the n_TASK_STATUS_NAME to set
	 */
	public void setN_TASK_STATUS_NAME(String n_TASK_STATUS_NAME) {
		this.n_TASK_STATUS_NAME = n_TASK_STATUS_NAME;
	}
	
}
