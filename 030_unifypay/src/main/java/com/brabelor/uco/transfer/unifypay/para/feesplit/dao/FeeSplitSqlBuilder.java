package com.brabelor.uco.transfer.unifypay.para.feesplit.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the fee split rules (T_P_ORD_SPLIT); the columns are those of FeeSplitColumnName.
 */
public class FeeSplitSqlBuilder extends UnifyPaySqlBuilder {

	public FeeSplitSqlBuilder() {
		// Columns come from FeeSplitColumnName; no recycle table.
		super(FeeSplitTableName.tableName, null, FeeSplitColumnName.class);
	}
}
