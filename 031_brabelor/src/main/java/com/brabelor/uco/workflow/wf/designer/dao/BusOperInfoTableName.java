/*
 * Lists the live and recycle business-operation table names; toString returns the physical name.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * @ClassName BusOperInfoTableName
 * @Description 业务操作信息表名综合
 */
public enum BusOperInfoTableName {
	clIndex("T_S_WF_BUS_OPER"), recycle("R_S_WF_BUS_OPER_R");

	private String value;// 数据库表名

    BusOperInfoTableName(String id) {
		value = id;
	}

	public String toString() {
		return value.toString();
	}
}
