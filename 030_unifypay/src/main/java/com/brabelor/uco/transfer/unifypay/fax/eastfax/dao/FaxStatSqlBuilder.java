package com.brabelor.uco.transfer.unifypay.fax.eastfax.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the fax sending status (FAXSTAT); the columns are those of FaxStatColumnName.
 */
public class FaxStatSqlBuilder extends UnifyPaySqlBuilder {

	/**
	 * No recycle table, so getRecycleTableName returns null.
	 */
	public FaxStatSqlBuilder() {
		super(FaxStatTableName.userInfo, null, FaxStatColumnName.class);
	}
}
