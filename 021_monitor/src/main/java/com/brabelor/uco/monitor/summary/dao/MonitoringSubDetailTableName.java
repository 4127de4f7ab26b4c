/*
 * Each constant holds a physical table name that toString returns; the _R constant maps to the
 * name with an R_ prefix.
 */
package com.brabelor.uco.monitor.summary.dao;

public enum MonitoringSubDetailTableName {
	/**
	 * 第三级明细：二级明细的明细
	 */
	T_M_MONITOR_LOG_DETAIL_SUB("T_M_MONITOR_LOG_DETAIL_SUB"),
	/**
	 * 第三级明细的回收站
	 */
	T_M_MONITOR_LOG_DETAIL_SUB_R("R_T_M_MONITOR_LOG_DETAIL_SUB");
	
	public String value;
	private MonitoringSubDetailTableName(String value){
		this.value = value;
	}
	
	public String toString(){
		return value;
	}
}
