package com.brabelor.uco.transfer.mgr.elehk.dao;

import com.brabelor.uco.transfer.dao.TransferSqlBuilder;

/**
 * SQL of the electronic remittance information (T_Z_BI_ELEC); the columns are the property names of EleHk.
 */
public class EleHkSqlBuilder extends TransferSqlBuilder {

	public EleHkSqlBuilder() {
		// Passes null instead of a column-name class, as the builders with a ColumnName enum do
		// not.
		super(EleHkTableName.eleInfo, EleHkTableName.recycle, null);
	}

	/**
	 * The electronic remittance information of a portfolio (parameter 1) and payment type
	 * (parameter 2).
	 */
	public String getdzhkxxSql() {
		return "SELECT A.* FROM T_Z_BI_ELEC A WHERE A.C_PORT_CODE = ? AND A.C_PAY_TYPE = ? ";
	}
}
