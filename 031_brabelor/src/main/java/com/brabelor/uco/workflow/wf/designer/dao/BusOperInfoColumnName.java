/*
 * Maps each business-operation property name to its database column name, and toString returns
 * that column name.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * @ClassName BusOperInfoColumnName
 * @Description 业务操作信息列名
 */
public enum BusOperInfoColumnName {

	/**
	 * Constant names are the property names that getColumnNameByProperty looks up with valueOf; id
	 * maps to the key column C_IDEN.
	 */
	id("C_IDEN"), c_FUN_CODE("C_FUN_CODE"), c_FUN_NAME("C_FUN_NAME"), c_FUN_CODE_P("C_FUN_CODE_P"), c_DV_OPER_NAME("C_DV_OPER_NAME"), c_DV_OPER_TYPE("C_DV_OPER_TYPE"), c_NODE_TYPE("C_NODE_TYPE");

	private String value;// 数据库列名

	/**
	 * @Description 构建函数
	 * @param id
	 */
	private BusOperInfoColumnName(String id) {
		value = id;
	}

	public String toString() {
		return value.toString();
	}

}
