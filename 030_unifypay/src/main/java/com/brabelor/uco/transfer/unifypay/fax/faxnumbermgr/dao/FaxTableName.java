/*
 * Physical fax table names; toString yields them, e.g. userInfo gives T_P_BI_FAX.
 */
package com.brabelor.uco.transfer.unifypay.fax.faxnumbermgr.dao;

public enum FaxTableName
{
	userInfo("T_P_BI_FAX"),
	recycle("R_P_BI_FAX_R");
	private String value;
	FaxTableName(String value)
	{
		this.value = value;
	}
	public String toString()
	{
		return this.value.toString();
	}

	

}
