/*
 * Holds the single task status table name. toString returns it so it can be concatenated into SQL.
 */
package com.brabelor.uco.workflow.wf.task.status.dao;

public enum TaskStatusTableName
{
	userInfo("T_S_WF_TASK_STATUS")
	;
	
	private String value = "";
	TaskStatusTableName(String value)
	{
		this.value = value;
	}
	
	public String toString()
	{
		return value.toString();
	}
}
