/*
 * Holds the deploy-group table name, which toString returns for the builder's table lookup.
 */
package com.brabelor.uco.manage.dao;

public enum DeployGroupTableName {

	DeployGroup("T_S_DEPLOY_GROUP");

	private String value;

	DeployGroupTableName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}

}
