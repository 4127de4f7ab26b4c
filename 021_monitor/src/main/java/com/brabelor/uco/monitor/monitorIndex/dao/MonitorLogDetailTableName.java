/*
 * Holds the detail table names, and toString returns the stored name used for resolver lookups.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

public enum MonitorLogDetailTableName {
	T_M_MONITOR_LOG_DETAIL("T_M_MONITOR_LOG_DETAIL"),
	T_M_MONITOR_LOG_DETAIL_R("T_M_MONITOR_LOG_DETAIL_R");
	
	public String value;
	MonitorLogDetailTableName(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return value;
	}
	
}
