package com.brabelor.uco.transfer.support.task.util;

import com.brabelor.uco.transfer.support.task.support.api.I_SystemRegester;
import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide mutable state. The plain HashMap and public fields give no synchronisation, so they
 * should be filled before concurrent use.
 */
public final class TaskContext {
	/**
	 * The signiture of TaskParam setting that intend to find it quickly
	 * according the SupportFactoryName in TaskItem configuration while access
	 * "getTaskParam"
	 */
	public static Map<String, Param> TASKPARAM = new HashMap<String, Param>();
	/**
	 * The signiture of TaskItem setting that intend to find it quickly
	 * according the TaskIdentify
	 */
	public static List<TaskItem> TASKCFG = null;

	/**
	 * The signature of system registery implementation that intend to improve
	 * performance of access
	 */
	public static I_SystemRegester SYSTEM_REGESTER = null;
}
