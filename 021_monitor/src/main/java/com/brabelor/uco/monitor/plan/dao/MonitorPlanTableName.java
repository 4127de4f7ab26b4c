/*
 * Maps the monitor plan pojo to its table name, and toString returns that name.
 */
package com.brabelor.uco.monitor.plan.dao;

/**
 * @File: MonitorPlanTableName.java
 * @Description: pojo与表名映射
 */
public enum MonitorPlanTableName {

	monitorPlan("T_S_MONITOR_PLAN")
	;
	
    public String value;

    private MonitorPlanTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
