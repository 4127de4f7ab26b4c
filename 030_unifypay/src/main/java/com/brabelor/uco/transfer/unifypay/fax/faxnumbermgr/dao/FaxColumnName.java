/*
 * Maps each Fax property name to its column name; toString yields the column.
 */
package com.brabelor.uco.transfer.unifypay.fax.faxnumbermgr.dao;

public enum FaxColumnName
{
	c_PORT_CODE("C_PORT_CODE"),c_Assist_Name("C_Assist_Name"),c_Assist_Code("C_Assist_Code"),c_Fax("C_Fax"),c_Fax_Ext("C_Fax_Ext"),
		/**
		 * startUseDate and endUseDate map to empty column names.
		 */
		c_Phone("C_Phone"),c_Mail("C_Mail"),n_ReCount("N_ReCount"),n_DeLay("N_DeLay"),c_Remark("C_Remark"),c_PAY_TYPE("C_PAY_TYPE"),c_Desc("C_DESC"),id("C_IDEN"),startUseDate(""),endUseDate(""),operator("C_CHECK_BY"),
		auditDate("C_CHECK_TIME"),modifier("C_UPDATE_BY"),modifyDate("C_UPDATE_TIME"),auditState("N_CHECK_STATE"),c_FAX_L("C_FAX_L"),c_ORG_CODE("C_ORG_CODE");
	private String value;
	FaxColumnName(String value)
	{
		this.value = value;
	}
	/**
	 * Returns the column text, so c_PORT_CODE prints "C_PORT_CODE", which FaxDao uses as a map
	 * key.
	 */
	public String toString()
	{
		return this.value.toString();
	}
}
