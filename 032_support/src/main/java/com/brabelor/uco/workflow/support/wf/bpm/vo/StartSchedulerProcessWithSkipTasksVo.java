/*
 * Groups a list of process codes, a parameter map and a list of skip-task entries for a scheduler
 * start request, with plain accessors and no validation.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.List;
import java.util.Map;

public class StartSchedulerProcessWithSkipTasksVo {
	private List<String> processCodes;
	/**
	 * Stored and returned by reference; it is null until setPramMap is called.
	 */
	private Map<String, Object> pramMap;
	private List<String> skipTasks;

	public List<String> getProcessCodes() {
		return processCodes;
	}

	public void setProcessCodes(List<String> processCodes) {
		this.processCodes = processCodes;
	}

	public Map<String, Object> getPramMap() {
		return pramMap;
	}

	public void setPramMap(Map<String, Object> pramMap) {
		this.pramMap = pramMap;
	}

	public List<String> getSkipTasks() {
		return skipTasks;
	}

	public void setSkipTasks(List<String> skipTasks) {
		this.skipTasks = skipTasks;
	}

}
