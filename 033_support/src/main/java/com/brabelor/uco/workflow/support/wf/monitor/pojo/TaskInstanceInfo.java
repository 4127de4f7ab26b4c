package com.brabelor.uco.workflow.support.wf.monitor.pojo;

import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;

/**
 * Task row for the monitor progress bar, extending TaskInfo with a run status code.
 */
public class TaskInstanceInfo extends TaskInfo {
	/**
	 * Required because TaskInfo is serializable, and this subclass may travel in serialized form.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 进度条任务状态 0：完成；1：正在运行；2：待办中；3：退回节点
	 *
	 */
	private int TaskRunStatus = 0;
	
	/**
	 * 进度条任务状态 0：完成；1：正在运行；2：待办中；3：退回节点
	 *
	 */
	public int getTaskRunStatus() {
		// The field defaults to 0, which means completed, so a task whose status is never set
		// shows as finished.
		return TaskRunStatus;
	}
	/**
	 * 0：完成；1：正在运行；2：待办中；3：退回节点<br/>
	 * @param taskRunStatus the taskRunStatus to set
	 */
	public void setTaskRunStatus(int taskRunStatus) {
		// No range check is made; values outside 0 to 3 are stored unchanged.
		TaskRunStatus = taskRunStatus;
	}

}
