package com.brabelor.uco.transfer.unifypay.zhcx.hscx.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the settlement query results (T_C_CP_HSCX); the columns are those of HSCXColumnName.
 */
public class HSCXSqlBuilder extends UnifyPaySqlBuilder {

	public HSCXSqlBuilder() {
		// Columns come from HSCXColumnName, not from the pojo's property names.
		super(HSCXTableName.hscx, null, HSCXColumnName.class);
	}
}
