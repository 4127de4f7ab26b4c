package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the workflow check settings (T_C_CP_WF_SET); the columns are those of WFChkSetColumnName.
 */
public class WFChkSetSqlBuilder extends UnifyPaySqlBuilder {

	public WFChkSetSqlBuilder() {
		// No recycle table is given; columns come from WFChkSetColumnName.
		super(WFChkSetTableName.chkSet, null, WFChkSetColumnName.class);
	}
}
