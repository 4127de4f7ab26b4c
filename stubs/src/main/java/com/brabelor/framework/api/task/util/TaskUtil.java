// Stand-in for the maker's class com.brabelor.framework.api.task.util.TaskUtil: states of a scheduled job run.
package com.brabelor.framework.api.task.util;

public class TaskUtil {
	private TaskUtil() {
	}

	public enum JobState {
		WAITING, EXECUTEING, COMPLETED, RESULT_SUCCESSFUL, RESULT_FAILED
	}
}
