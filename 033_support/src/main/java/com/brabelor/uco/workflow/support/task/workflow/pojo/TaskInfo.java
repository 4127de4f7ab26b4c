/*
 * Audit-capable bean for one entry in a process's task history. It holds instance, process, node
 * and task codes, opinion text, a numeric status with a separate status name, and start and end
 * dates. WFTaskInfo holds lists of these as its history.
 */
package com.brabelor.uco.workflow.support.task.workflow.pojo;

import java.util.Date;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 历史任务
 */
public class TaskInfo extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;

	/**
	 * String fields start as empty strings rather than null.
	 */
	private String c_PROCESS_INST_CODE = "";

	public String getC_PROCESS_INST_CODE() {
		return c_PROCESS_INST_CODE;
	}

	public void setC_PROCESS_INST_CODE(String c_PROCESS_INST_CODE) {
		this.c_PROCESS_INST_CODE = c_PROCESS_INST_CODE;
	}

	private String c_PROCESS_CODE = "";

	public String getC_PROCESS_CODE() {
		return c_PROCESS_CODE;
	}

	public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
		this.c_PROCESS_CODE = c_PROCESS_CODE;
	}

	private String c_NODE_CODE = "";

	public String getC_NODE_CODE() {
		return c_NODE_CODE;
	}

	public void setC_NODE_CODE(String c_NODE_CODE) {
		this.c_NODE_CODE = c_NODE_CODE;
	}

	private String c_TASK_CODE = "";

	public String getC_TASK_CODE() {
		return c_TASK_CODE;
	}

	public void setC_TASK_CODE(String c_TASK_CODE) {
		this.c_TASK_CODE = c_TASK_CODE;
	}

	private String c_TASK_OPINIONS = "";

	public String getC_TASK_OPINIONS() {
		return c_TASK_OPINIONS;
	}

	public void setC_TASK_OPINIONS(String c_TASK_OPINIONS) {
		this.c_TASK_OPINIONS = c_TASK_OPINIONS;
	}

	/**
	 * This defaults to 0 until set.
	 */
	private int n_TASK_STATUS = 0;

	public int getN_TASK_STATUS() {
		return n_TASK_STATUS;
	}

	public void setN_TASK_STATUS(int n_TASK_STATUS) {
		this.n_TASK_STATUS = n_TASK_STATUS;
	}

	/**
	 * The name is stored on its own; setting it never changes n_TASK_STATUS, nor the reverse, so
	 * callers must keep them matched.
	 */
	private String c_TASK_STATUS_NAME = "";

	public String getC_TASK_STATUS_NAME() {
		return c_TASK_STATUS_NAME;
	}

	public void setC_TASK_STATUS_NAME(String c_TASK_STATUS_NAME) {
		this.c_TASK_STATUS_NAME = c_TASK_STATUS_NAME;

	}

	/** When the task instance started and ended (engine times). */
	private Date startUseDate;
	private Date endUseDate;

	/**
	 * Unlike the String fields, both dates stay null until set.
	 */
	public Date getStartUseDate() {
		return startUseDate;
	}

	/**
	 * The Date reference is stored without a copy, so later changes to the caller's Date object
	 * change this bean.
	 */
	public void setStartUseDate(Date startUseDate) {
		this.startUseDate = startUseDate;
	}

	public Date getEndUseDate() {
		return endUseDate;
	}

	public void setEndUseDate(Date endUseDate) {
		this.endUseDate = endUseDate;
	}
}
