package com.brabelor.uco.transfer.unifypay.zhcx.accbalance.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the account balances (T_C_CP_ACCBALANCE); the columns are the property names of AccBalance, but for the
 * account and its bank, which the table keeps as the DAO writes them (C_ACC_NO, C_ACC_ADDR).
 */
public class AccBalanceSqlBuilder extends UnifyPaySqlBuilder {

	public AccBalanceSqlBuilder() {
		// With no column enum, the override below is the only place the two account properties are
		// renamed.
		super(AccBalanceTableName.balance, null, null);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// Property names are compared exactly, e.g. c_OPEN_ACC_NO becomes C_ACC_NO. Every other
		// name goes to the default mapping.
		if ("c_OPEN_ACC_NO".equals(name)) {
			return "C_ACC_NO";
		}
		if ("c_OPEN_ADDR".equals(name)) {
			return "C_ACC_ADDR";
		}
		return super.getColumnNameByProperty(dbNameResolver, name);
	}
}
