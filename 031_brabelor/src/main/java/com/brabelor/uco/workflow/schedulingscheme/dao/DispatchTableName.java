/*
 * Maps logical dispatch table keys to physical table names, which toString returns.
 */
package com.brabelor.uco.workflow.schedulingscheme.dao;

public enum DispatchTableName {

	tableInfo("T_S_WF_DISPATCH"),Dispatch_His("T_S_WF_DISPATCH_HIS");
	
	private String value;
	
	private DispatchTableName(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return value.toString();	
	}
}
