/*
 * Maps the two element-instance table constants to name strings identical to the constant names,
 * which toString returns.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 流程自定义表单元素实例表命名
 * 
 *
 */
public enum CustomFormelemInstTableName {
    T_S_WF_FORM_ELE_INST("T_S_WF_FORM_ELE_INST"),T_S_WF_FORM_ELE_INST_R("T_S_WF_FORM_ELE_INST_R");

    private String value;

	private CustomFormelemInstTableName(String value) {
		this.value = value;
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		return this.value.toString();
	}

}
