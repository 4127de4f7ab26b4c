/*
 * A serializable bean holding a result code, message, plan code and execute id. It also holds two
 * lists, one of executed items and one of their log lines.
 */
package com.brabelor.uco.workflow.schedulingscheme.pojo;

import java.util.List;

/**
 * Answer of a schedule result query: result code and message, the executed items and their log lines.
 */
public class ScheduleResut implements java.io.Serializable {

	private String result;
	private String resultMsg;
	private String planCode;
	private String executeId;
	/**
	 * Both lists are stored by reference and returned as the same object, so changes made through
	 * a getter's result show in this bean. They stay null until set.
	 */
	private List<ResultDetail> resultDetails;
	private List<ResultLog> resultLogs;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getPlanCode() {
		return planCode;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public String getExecuteId() {
		return executeId;
	}

	public void setExecuteId(String executeId) {
		this.executeId = executeId;
	}

	public List<ResultDetail> getResultDetails() {
		return resultDetails;
	}

	public void setResultDetails(List<ResultDetail> resultDetails) {
		this.resultDetails = resultDetails;
	}

	public List<ResultLog> getResultLogs() {
		return resultLogs;
	}

	public void setResultLogs(List<ResultLog> resultLogs) {
		this.resultLogs = resultLogs;
	}

}
