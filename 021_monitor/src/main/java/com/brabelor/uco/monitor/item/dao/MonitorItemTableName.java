/*
 * Maps each item table role to its database table name, which toString also returns.
 */
package com.brabelor.uco.monitor.item.dao;

public enum MonitorItemTableName {
	userInfo("T_MC_INDEX_ITEM"),logInfo("R_MC_INDEX_ITEM");
	public String value;
	MonitorItemTableName(String value) {
        this.value = value;
    }
    @Override
    public String toString() {
        return this.value;
    }
}
