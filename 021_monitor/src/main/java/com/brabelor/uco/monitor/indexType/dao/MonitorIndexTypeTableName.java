/*
 * Names the index category table and its log table for lookups through the resolver.
 */
package com.brabelor.uco.monitor.indexType.dao;

/**
 * 指标分类表定义
 */
public enum MonitorIndexTypeTableName {
	/**
	 * 指标分类表
	 */
	userInfo("T_MC_INDEX_TYPE"),
	
	/**
	 * 日志表
	 */
	logInfo("R_MC_INDEX_TYPE");

	public String value;

	private MonitorIndexTypeTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
