package com.brabelor.uco.transfer.unifypay.zhcx.accbalance.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the account balances (T_C_CP_ACCBALANCE); the columns are the property names of AccBalance.
 */
public class AccBalanceSqlBuilder extends UnifyPaySqlBuilder {

	public AccBalanceSqlBuilder() {
		super(AccBalanceTableName.balance, null, null);
	}
}
