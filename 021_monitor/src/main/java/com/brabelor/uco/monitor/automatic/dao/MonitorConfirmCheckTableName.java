/*
 * Holds the one table constant that getTableName passes to the DBNameResolver; toString returns
 * the stored name.
 */
package com.brabelor.uco.monitor.automatic.dao;

public enum MonitorConfirmCheckTableName {
	T_T_AUTO_MONITOR_CHECK("T_T_AUTO_MONITOR_CHECK") ;

	private String value;

	private MonitorConfirmCheckTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
