/*
 * Maps logical keys to physical index table names; toString returns the name, and userInfo gives
 * T_M_INDEX.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

public enum MonitorIndexTableName {
    userInfo("T_M_INDEX"),
    logInfo("R_M_INDEX");

    public String value;
    private MonitorIndexTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
