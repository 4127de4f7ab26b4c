/*
 * Maps each table constant to its name string, which toString returns; T_S_WF_CUSTOM_FORM is the
 * one CustomFormInfoSqlBuilder.getTableName resolves.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 自定义表单数据表命名
 * 
 *
 */
public enum CustomFormInfoTableName {
    T_S_WF_CUSTOM_FORM("T_S_WF_CUSTOM_FORM"),T_S_WF_CUSTOM_FORM_R("T_S_WF_CUSTOM_FORM_R");

    private String value;

	private CustomFormInfoTableName(String value) {
		this.value = value;
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		return this.value.toString();
	}

}
