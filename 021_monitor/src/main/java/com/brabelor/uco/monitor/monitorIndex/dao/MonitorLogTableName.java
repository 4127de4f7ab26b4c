/*
 * Maps keys to physical monitor log table names; toString returns the name, and
 * MonitorLogSqlBuilder resolves T_M_MONITOR_LOG.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

public enum MonitorLogTableName {
    T_M_MONITOR_LOG("T_M_MONITOR_LOG"),
    T_M_MONITOR_LOG_R("T_M_MONITOR_LOG_R");

    public String value;
    private MonitorLogTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
