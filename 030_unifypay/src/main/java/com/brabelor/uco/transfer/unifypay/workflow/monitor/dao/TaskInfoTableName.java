/*
 * Names the main task info table and its recycle table; toString gives the physical name.
 */
package com.brabelor.uco.transfer.unifypay.workflow.monitor.dao;

/**
 * DAO层参数配置 2: 表名
 *
 */
public enum TaskInfoTableName {

	clIndex("T_S_WF_TASK_INFO"),
	recycle("R_S_WF_TASK_INFO_R");

	private String value;

	TaskInfoTableName(String value) {
		this.value=value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
	
}
