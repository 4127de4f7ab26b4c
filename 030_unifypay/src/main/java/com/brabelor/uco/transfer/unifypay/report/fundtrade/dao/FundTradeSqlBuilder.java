package com.brabelor.uco.transfer.unifypay.report.fundtrade.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the fund trade report (T_R_FUNDTRADE); the columns are those of FundTradeColumnName.
 */
public class FundTradeSqlBuilder extends UnifyPaySqlBuilder {

	public FundTradeSqlBuilder() {
		// Columns come from FundTradeColumnName, not from the pojo's property names.
		super(FundTradeTableName.operate, null, FundTradeColumnName.class);
	}
}
