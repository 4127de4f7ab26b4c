/*
 * Gives the database table name for each template table role, and toString returns that name.
 */
package com.brabelor.uco.transfer.unifypay.para.hktplate.dao;

public enum HkTplateTableName
{
	tplate("T_C_CP_TPL"),
	recycle("R_C_CP_TPL_R");
	
	private String value;

	HkTplateTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
