// Stand-in for the maker's enum com.brabelor.framework.api.task.pojo.TaskType: kinds of task in the task workspace.
package com.brabelor.framework.api.task.pojo;

public enum TaskType {
	SYSTEM, FLOW, CHECK_FLOW
}
