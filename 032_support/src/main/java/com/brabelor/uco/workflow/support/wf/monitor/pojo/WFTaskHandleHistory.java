/*
 * Serializable bean for one history row, with all ten values as Strings, filled and read through
 * plain accessors with no checks.
 */
package com.brabelor.uco.workflow.support.wf.monitor.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * One handled step in the history of a process instance: who handled which task, when, with what result and reason.
 */
public class WFTaskHandleHistory extends BasePojo {

	/**
	 * A fixed serial version keeps serialized rows readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String procInstId;
	private String processCode;
	/**
	 * taskId, taskKey and taskName are separate strings, and nothing here keeps them consistent.
	 */
	private String taskId;
	private String taskKey;
	private String taskName;
	private String handler;
	private String promoter;
	/**
	 * handleDate is text, so sorting rows by it orders characters. That matches time order only
	 * for a fixed-width format such as year-month-day with padded fields.
	 */
	private String handleDate;
	private String handleResult;
	/**
	 * Left null unless set; nothing here supplies a default reason.
	 */
	private String reason;

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public String getPromoter() {
		return promoter;
	}

	public void setPromoter(String promoter) {
		this.promoter = promoter;
	}

	public String getHandleDate() {
		return handleDate;
	}

	public void setHandleDate(String handleDate) {
		this.handleDate = handleDate;
	}

	public String getHandleResult() {
		return handleResult;
	}

	public void setHandleResult(String handleResult) {
		this.handleResult = handleResult;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
