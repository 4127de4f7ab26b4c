/*
 * Holds a list of task instance codes together with one string-to-string parameter map.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.HashMap;
import java.util.List;

public class BatchCompleteTasksVo {
	private List<String> taskInstCodes;
	/**
	 * Declared as HashMap rather than Map, so setParams accepts only HashMap instances and their
	 * subclasses.
	 */
	private HashMap<String ,String> params;

	public List<String> getTaskInstCodes() {
		return taskInstCodes;
	}

	public void setTaskInstCodes(List<String> taskInstCodes) {
		this.taskInstCodes = taskInstCodes;
	}

	public HashMap<String ,String> getParams() {
		return params;
	}

	public void setParams(HashMap<String ,String> params) {
		this.params = params;
	}

}
