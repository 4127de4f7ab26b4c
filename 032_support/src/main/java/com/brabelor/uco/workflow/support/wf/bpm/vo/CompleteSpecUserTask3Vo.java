/*
 * Holds a task id, a variable name, and a string-to-string map in its value field.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.HashMap;

public class CompleteSpecUserTask3Vo {
	private String taskId;
	private String variableName;
	/**
	 * The value is a whole HashMap rather than a single string, so it carries several string
	 * pairs.
	 */
	private HashMap<String, String> value;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public HashMap<String, String> getValue() {
		return value;
	}

	public void setValue(HashMap<String, String> value) {
		this.value = value;
	}

}
