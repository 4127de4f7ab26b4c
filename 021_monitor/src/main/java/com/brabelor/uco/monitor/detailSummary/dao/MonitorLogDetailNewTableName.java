/*
 * Names the monitor-result detail table and a second R_-prefixed table; toString returns the
 * physical name for SqlBuilder to resolve.
 */
package com.brabelor.uco.monitor.detailSummary.dao;

/**
 * <p>目的:  监控结果明细新表名
 * 
 * 在SqlBuilder中, 将表名用数据库名解析后使用
 *
 */
public enum MonitorLogDetailNewTableName {
	T_M_MONITOR_LOG_DETAIL_NEW("T_M_MONITOR_LOG_DETAIL_NEW"),
	R_M_MONITOR_LOG_DETAIL_NEW("R_T_M_MONITOR_LOG_DETAIL_NEW");
	
	public String value;
	
	private MonitorLogDetailNewTableName(String _value) {
		this.value = _value;
	}
	
	@Override
	public String toString() {
		return this.value;
	}
}
