package com.brabelor.uco.workflow.support.task.pojo;

import java.util.Map;

/**
 * The message published on the task-state topic: the event that happened and its parameters (plans, ports, date, user).
 */
public class TaskMessageInfo implements java.io.Serializable {

	/**
	 * Java serialization writes an enum by its constant name, so renaming the constant breaks
	 * readers that still hold the old name.
	 */
	private TaskEvent event;
	/**
	 * Untyped map: keys and value types are a contract between publisher and listener, and nothing
	 * checks them here.
	 */
	private Map<String, Object> params;

	public TaskEvent getEvent() {
		return event;
	}

	public void setEvent(TaskEvent event) {
		this.event = event;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

}
