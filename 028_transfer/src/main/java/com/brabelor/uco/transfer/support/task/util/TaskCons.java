package com.brabelor.uco.transfer.support.task.util;

/**
 * Names under which task components register and are looked up.
 */
public final class TaskCons {
	/**
	 * The signature of daemon task regester
	 */
	public static final String SIGN_TASK_REGESTER = "TaskRegester";
	/**
	 * The signature of setting panic config signature
	 */
	public static final String SIGN_TASK_CONFIG = "TaskConfig";
}
