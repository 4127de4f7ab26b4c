package com.brabelor.uco.transfer.unifypay.zhcx.timerset.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the account query timers (T_C_CP_ACCTIMING); the columns are the property names of its pojo.
 */
public class TimerSetSqlBuilder extends UnifyPaySqlBuilder {

	public TimerSetSqlBuilder() {
		// With no column enum, the timer pojo's property names are the columns.
		super(TimerSetTableName.timerSet, null, null);
	}
}
