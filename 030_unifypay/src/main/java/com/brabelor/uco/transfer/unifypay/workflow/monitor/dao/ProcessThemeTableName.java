/*
 * Names the main process theme table and its recycle table; toString gives the physical name.
 */
package com.brabelor.uco.transfer.unifypay.workflow.monitor.dao;

/**
 * DAO层参数配置 2: 表名
 *
 */
public enum ProcessThemeTableName {

	clIndex("T_S_WF_PROCESS_THEME"),
	recycle("R_S_WF_PROCESS_THEME_R");

	private String value;

	ProcessThemeTableName(String value) {
		this.value=value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
	
}
