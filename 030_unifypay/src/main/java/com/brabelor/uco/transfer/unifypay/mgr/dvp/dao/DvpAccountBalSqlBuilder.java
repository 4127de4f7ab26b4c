package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the DVP account balances (T_C_DVP_ACCOUNT_BAL); the columns are the property names of its pojo.
 */
public class DvpAccountBalSqlBuilder extends UnifyPaySqlBuilder {

	public DvpAccountBalSqlBuilder() {
		// Table and recycle table come from DvpAccountBalTableName; null means no column enum.
		super(DvpAccountBalTableName.autoZl, DvpAccountBalTableName.recycle, null);
	}
}
