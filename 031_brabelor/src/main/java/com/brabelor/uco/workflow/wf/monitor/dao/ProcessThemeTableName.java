/*
 * Names the process-theme table and its recycle table; toString returns the SQL name for
 * concatenation.
 */
package com.brabelor.uco.workflow.wf.monitor.dao;

public enum ProcessThemeTableName
{
	/**
	 * 主键精确查询
	 */	
	clIndex("T_S_WF_PROCESS_THEME"),
	
	/**
	 * 回收箱
	 */	
	recycle("R_S_WF_PROCESS_THEME_R");
	
	
	
	private String value;

	private ProcessThemeTableName(String value){
		this.value = value;
	}

	public String toString()
	{
		return value.toString();
	}
}
