/*
 * Holds the two trigger-mode labels, manual and automatic, as string constants.
 */
package com.brabelor.uco.monitor.excuter.service.constant;

public class MonitorTriggerModeConstant {
	// 人工触发
	public static final  String TRIGGER_MODE_MANUAL = "人工触发";
	// 自动出发
	public static final String TRIGGER_MODE_AUTO = "自动出发";
	
}
