/*
 * Maps TaskStatus property names to task status table columns. toString returns the column name,
 * which the SQL builder concatenates directly into queries.
 */
package com.brabelor.uco.workflow.wf.task.status.dao;

public enum TaskStatusColumnName
{
	id("C_IDEN"),
	c_PROCESS_CODE("C_PROCESS_CODE"),
	c_NODE_CODE("C_NODE_CODE"),
	c_NODE_TYPE("C_NODE_TYPE"),  
	c_NODE_STATUS("C_NODE_STATUS"),
	c_PROCESS_INST_CODE("C_PROCESS_INST_CODE")
	;
	
	private String value = "";
	TaskStatusColumnName(String value)
	{
		this.value = value;
	}
	
	public String toString()
	{
		return value.toString();
	}
}
