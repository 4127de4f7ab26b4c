package com.brabelor.uco.workflow.schedulingscheme.pojo;

/**
 * Answer of an external schedule trigger: result code and message, the plan, business date and the execute id to ask about later.
 */
public class StartScheduleResult implements java.io.Serializable {

	private String result;
	private String resultMsg;
	private String planCode;
	/**
	 * Business date as text.
	 */
	private String bizDate;
	/**
	 * Pass this id to a later result query; it matches executeId of ScheduleResut.
	 */
	private String executeId;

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

	public String getBizDate() {
		return bizDate;
	}

	public void setBizDate(String bizDate) {
		this.bizDate = bizDate;
	}

	public String getExecuteId() {
		return executeId;
	}

	public void setExecuteId(String executeId) {
		this.executeId = executeId;
	}

}
