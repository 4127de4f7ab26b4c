/*
 * Names the task-info table and its recycle table; toString returns the SQL name for
 * concatenation.
 */
package com.brabelor.uco.workflow.wf.monitor.dao;

public enum TaskInfoTableName
{
	/**
	 * 主键精确查询
	 */	
	clIndex("T_S_WF_TASK_INFO"),
	
	/**
	 * 回收箱
	 */	
	recycle("R_S_WF_TASK_INFO_R");
	
	
	
	private String value;

	private TaskInfoTableName(String value){
		this.value = value;
	}

	public String toString()
	{
		return value.toString();
	}
}
