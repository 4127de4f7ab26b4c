/*
 * Maps element-instance column constants to database column names through toString; only id
 * differs from its constant name, rendering as C_IDEN.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 自定义表单元素实例表字段命名
 * 
 *
 */
public enum CustomFormelemInstColumnName {
	id("C_IDEN"),c_PROC_INST_ID("c_PROC_INST_ID"),c_NODE_KEY("c_NODE_KEY"),c_NODE_INST_ID ("c_NODE_INST_ID"),c_ELE_INST_VALUE("c_ELE_INST_VALUE"),c_ELE_ID("c_ELE_ID");

    private String value;

	private CustomFormelemInstColumnName(String value) {
		this.value = value;
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		return this.value.toString();
	}

}
