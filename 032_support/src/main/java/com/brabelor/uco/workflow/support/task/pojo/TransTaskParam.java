package com.brabelor.uco.workflow.support.task.pojo;

/**
 * A code/value pair offered as a task parameter value.
 */
public class TransTaskParam implements java.io.Serializable {

	/**
	 * Plain holder; neither field is validated, and both stay null until set.
	 */
	private String code;
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
