/*
 * An enum whose constants carry table names, with toString returning the stored name instead of
 * the constant name.
 */
package com.brabelor.uco.transfer.unifypay.para.faxset.dao;

public enum FaxSetTableName
{
	eleFaxConfig("T_C_CP_FAX"),
	recycle("");

	private String value;

	FaxSetTableName(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return this.value.toString();
	}
}
