package com.brabelor.uco.transfer.unifypay.para.unifyPayParams.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the platform parameters (T_S_UNIFYPAY_PARAMS); the columns are the property names of its pojo.
 */
public class UnifyPayParamsSqlBuilder extends UnifyPaySqlBuilder {

	public UnifyPayParamsSqlBuilder() {
		// With no column enum, a renamed property of the parameters pojo changes its column.
		super(UnifyPayParamsTableName.tableName, null, null);
	}
}
