/*
 * Maps each deploy-group property name to its upper-case column name, which toString returns for
 * the SQL builder's column lookup.
 */
package com.brabelor.uco.manage.dao;

public enum DeployGroupColumnName {
	id("C_IDEN"), c_TYPE("C_TYPE"), c_TYPE_RIGHT("C_TYPE_RIGHT"), c_GROUP_CODE("C_GROUP_CODE"), c_GROUP_NAME(
			"C_GROUP_NAME"), c_GROUP_CODE_P("C_GROUP_CODE_P"), n_ORDER("N_ORDER"), c_UPDATE_BY("C_UPDATE_BY"), c_UPDATE_TIME(
			"C_UPDATE_TIME"), c_CREATE_BY("C_CREATE_BY"), c_CREATE_TIME("C_CREATE_TIME");

	private String value;

	DeployGroupColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
