/*
 * Enumerates the deploy item table, each constant carrying its database table name.
 */
package com.brabelor.uco.manage.dao;

public enum DeployItemTableName {
	DeployItem("T_S_DEPLOY_ITEM");

	private String value;

	private DeployItemTableName(final String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
