/*
 * Groups four nested enums: job states, parameter types, access types and method names. Each enum
 * keeps a string value that toString returns. In every enum except TaskMethodName that string
 * equals the constant's name, so toString output fed back to forValue through Enum.valueOf yields
 * the same constant.
 */
package com.brabelor.uco.transfer.support.task.util;

public class TaskUtil {
	/**
	 * The state of TaskIdentify
	 */
	public enum JobState {
		VIRGIN("VIRGIN"), EXECUTEING("EXECUTEING"), PAUSEING("PAUSEING"), COMPLETED("COMPLETED"), RESULT_SUCCESSFUL(
				"RESULT_SUCCESSFUL"), RESULT_NULL("RESULT_NULL"), RESULT_FAILED("RESULT_FAILED");

		private String value;

		private JobState(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}

		/**
		 * Delegates to Enum.valueOf, so an unknown or wrongly cased string throws
		 * IllegalArgumentException and null throws NullPointerException.
		 */
		public static JobState forValue(String value) {
			return JobState.valueOf(value);
		}
	}

	/**
	 * The ParamType enumeration
	 */
	public enum ParamType {

		String("String"), Strings("Strings"), Int("Int"), Ints("Ints"), Date("Date"), Dates("Dates");

		String value = "";

		private ParamType(String v) {
			value = v;
		}

		public static ParamType forValue(String v) {
			return ParamType.valueOf(v);
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * 
	 * 提供给外部获取配置文件的访问类型枚举类型
	 *
	 */
	public enum TaskAccessType {
		/**
		 * 获取配置详情
		 */
		getItemCfg("getItemCfg"),
		/**
		 * 获取任务参数
		 */
		getTaskParam("getTaskParam"),
		/**
		 * 执行任务
		 */
		doExecuteTask("doExecuteTask");

		String value = "";

		private TaskAccessType(String v) {
			value = v;
		}

		public static TaskAccessType forValue(String v) {
			return TaskAccessType.valueOf(v);
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * 
	 * The enumeration of system required Method to execute
	 *
	 */
	public enum TaskMethodName {
		/**
		 * Execute Method of java object
		 */
		executeTask("execute"),
		/**
		 * Pause Method of java object
		 */
		pauseTask("pause"),
		/**
		 * Resumn Method of java object
		 */
		resumeTask("resumn"),
		/**
		 * Terminate Method of java object
		 */
		stopTask("stop");

		String value = "";

		private TaskMethodName(String v) {
			value = v;
		}

		/**
		 * Matches case-insensitively against both the string value and the constant name, so
		 * "Pause" or "PAUSETASK" give pauseTask. Anything unmatched, including "stop", "stopTask"
		 * or an unknown word, falls through to stopTask, and a null argument throws
		 * NullPointerException at the first equalsIgnoreCase.
		 */
		public static TaskMethodName forValue(String value) {

			if (value.equalsIgnoreCase("execute")) {

				return executeTask;
			}
			else if (value.equalsIgnoreCase("executeTask")) {
				
				return executeTask;
			}
			else if (value.equalsIgnoreCase("pause")) {
				
				return pauseTask;
			}
			else if (value.equalsIgnoreCase("pauseTask")) {
				
				return pauseTask;
			}
			else if (value.equalsIgnoreCase("resumn")) {
				
				return resumeTask;
			}
			else if (value.equalsIgnoreCase("resumeTask")) {
				
				return resumeTask;
			} else {
				
				return stopTask;
			}

		}

		@Override
		public String toString() {
			return value;
		}
	}
}
