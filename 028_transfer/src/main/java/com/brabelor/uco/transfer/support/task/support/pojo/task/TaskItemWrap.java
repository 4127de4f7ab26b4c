/*
 * Pairs one TaskItem with the TaskMeta entries built on it. The task list starts empty and
 * getTasks returns that same list, so callers add to it directly.
 */
package com.brabelor.uco.transfer.support.task.support.pojo.task;

import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.ArrayList;
import java.util.List;

public class TaskItemWrap {

	private TaskItem item=null;
	private List<TaskMeta> tasks = new ArrayList<TaskMeta>();

	public TaskItemWrap(TaskItem item){
		this.item=item;
	}

	public TaskItem getItem() {
		return item;
	}
	public void setItem(TaskItem item) {
		this.item = item;
	}
	public List<TaskMeta> getTasks() {
		return tasks;
	}
	public void setTasks(List<TaskMeta> tasks) {
		this.tasks = tasks;
	}

}
