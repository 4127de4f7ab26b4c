/*
 * Maps deploy-item property names to their upper-case column names, returned by toString; the
 * columns include the item's group code and order.
 */
package com.brabelor.uco.manage.dao;

public enum DeployItemColumnName {
	id("C_IDEN"), c_CODE("C_CODE"), c_NAME("C_NAME"), c_TYPE("C_TYPE"), c_TYPE_RIGHT("C_TYPE_RIGHT"), c_DATA_ID("C_DATA_ID"), c_DATA_CODE(
			"C_DATA_CODE"), c_DATA_NAME("C_DATA_NAME"), c_STATUS("C_STATUS"), c_GROUP_CODE("C_GROUP_CODE"), n_ORDER("N_ORDER"), c_UPDATE_BY(
					"C_UPDATE_BY"), c_UPDATE_TIME("C_UPDATE_TIME"), c_CREATE_BY("C_CREATE_BY"), c_CREATE_TIME("C_CREATE_TIME");

	private String value;

	DeployItemColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
