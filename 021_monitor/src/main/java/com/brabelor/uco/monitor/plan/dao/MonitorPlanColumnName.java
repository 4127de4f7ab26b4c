/*
 * Maps each monitor plan pojo property name to its table column name, and toString returns that
 * column name.
 */
package com.brabelor.uco.monitor.plan.dao;

/**
 * @File: MonitorPlanColumnName.java
 * @Description: pojo与表字段映射
 */
public enum MonitorPlanColumnName {

	id("C_IDEN"),
	planCode("C_PLAN_CODE"),
	planName("C_PLAN_NAME"),
	datCode("C_DAT_CODE"),
	planDesc("C_PLAN_DESC"),

	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	
	/**
	 * These four properties hold an empty string instead of a column name.
	 */
	relaList(""),
	relaCount(""),
	startUseDate(""),
	endUseDate("")

	;
	
    public String value;

    private MonitorPlanColumnName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
