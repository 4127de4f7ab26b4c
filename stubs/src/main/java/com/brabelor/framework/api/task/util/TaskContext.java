// Stand-in for the maker's class com.brabelor.framework.api.task.util.TaskContext: the task items and parameters known to this node.
package com.brabelor.framework.api.task.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.brabelor.framework.api.task.api.I_SystemRegester;
import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

public final class TaskContext {
	public static Map<String, Param> TASKPARAM = new ConcurrentHashMap<String, Param>();
	public static List<TaskItem> TASKCFG = new java.util.concurrent.CopyOnWriteArrayList<TaskItem>();
	public static I_SystemRegester SYSTEM_REGESTER = null;

	private TaskContext() {
	}
}
