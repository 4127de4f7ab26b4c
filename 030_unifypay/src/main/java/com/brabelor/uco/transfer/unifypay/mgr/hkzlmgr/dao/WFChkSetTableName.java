/*
 * Single-constant enum whose toString returns the workflow definition table name T_C_CP_WF_SET.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao;

/**
 * 工作流定义的表名定义
 */
public enum WFChkSetTableName {
	
	/**工作流定义表*/
	chkSet("T_C_CP_WF_SET");
	
	private String value;

	private WFChkSetTableName(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.value.toString();
	}

}
