/*
 * Maps property names to monitor log columns: MonitorLogSqlBuilder looks a constant up by its
 * exact name with valueOf, and toString returns the column. Two constants, c_UPDATE_BY and
 * modifier, map to the same column C_UPDATE_BY, so either property name resolves to it.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

public enum MonitorLogColumnName {
	id("C_IDEN"),
	c_PORT_CODE("C_PORT_CODE"),
	c_PORT_CLS_CODE("C_PORT_CLS_CODE"),
	c_INDEX_CODE("C_INDEX_CODE"),
	c_INDEX_NAME("C_INDEX_NAME"),
	d_MONITOR("D_MONITOR"),
	c_EXE_RESULT("C_EXE_RESULT"),
	c_MONITOR_STATE("C_MONITOR_STATE"),
	c_TRIGGER_MODE("C_TRIGGER_MODE"),
	c_OTHER_PARAMETERS("C_OTHER_PARAMETERS"),
	c_BIZ_PERIOD("C_BIZ_PERIOD"),
	c_UPDATE_BY("C_UPDATE_BY"),
	c_COMMENT("C_COMMENT"),
	c_TASK_CODE("C_TASK_CODE"),//指标对应任务编号
	c_TARGET_CODE("C_TARGET_CODE"),//监控指标对应规则编号
	c_FUN_CODE("C_FUN_CODE"),
	c_EXT_STR_1("C_EXT_STR_1"),
	c_EXT_STR_2("C_EXT_STR_2"),
	c_EXT_STR_3("C_EXT_STR_3"),
	d_EXT_DATE_1("D_EXT_DATE_1"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	processInstId("C_PROCESSINSTID"),
	taskInstId("C_TASKINSTID"),
	excuteId("C_EXCUTEID");

	public String value;
	private MonitorLogColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
