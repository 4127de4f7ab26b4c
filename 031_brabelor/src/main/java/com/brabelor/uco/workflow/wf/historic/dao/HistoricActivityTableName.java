/*
 * Maps the constant userInfo to the table name ACT_HI_ACTINST, which toString returns for
 * concatenation into delete SQL.
 */
package com.brabelor.uco.workflow.wf.historic.dao;

/**
 * 请持续更新表名枚举
 * 
 */
public enum HistoricActivityTableName {
	userInfo("ACT_HI_ACTINST");

	private String value;

	private HistoricActivityTableName(String obj) {
		this.value = obj;
	}

	/**
	 * 重载toString 方法
	 * */
	public String toString() {
		return this.value.toString();
	}
}
