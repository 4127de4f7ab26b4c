/*
 * Maps each link-record property to its column name, which toString returns. creator and
 * createDate map to empty strings, so they have no column.
 */
package com.brabelor.uco.monitor.support.db;

public enum DbLinkColumnName {
	c_CONN_NAME("C_CONN_NAME"),// 数据库描述+标识
	c_DB_NAME("C_DB_NAME"),
	c_CONN_CODE("C_CONN_CODE"),
	c_DB_TYPE("C_DB_TYPE"),
	c_PORT("C_PORT"),
	c_IP("C_IP"),
	c_USER("C_USER"),
	c_PWD("C_PWD"),
	c_DB_MARK("C_DB_MARK"),// 数据库标识
	c_DV_LINK_TYPE("C_DV_LINK_TYPE"),// 直连或者自定义
	id("C_IDEN"),
	creator(""),
	createDate(""),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");
	
	
	private String value;

	private DbLinkColumnName(String value) {
		this.value = value;
	}
	
	public String toString(){
		return value.toString();
	}

}
