package com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the instruction relations (T_C_CM_MGR_REAL); the columns are those of MgrRelaColumnName.
 */
public class MgrRelaSqlBuilder extends UnifyPaySqlBuilder {

	public MgrRelaSqlBuilder() {
		// Table, recycle table and column enum all come from this package's enums.
		super(MgrRelaTableName.info, MgrRelaTableName.recycle, MgrRelaColumnName.class);
	}
}
