package com.brabelor.uco.transfer.unifypay.para.tempports.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the temporary portfolios (T_D_OD_PORTS); the columns are those of TempPortColumnName.
 */
public class TempPortSqlBuilder extends UnifyPaySqlBuilder {

	public TempPortSqlBuilder() {
		// Columns come from TempPortColumnName, not from the pojo's property names.
		super(TempPortTableName.tablename, null, TempPortColumnName.class);
	}
}
