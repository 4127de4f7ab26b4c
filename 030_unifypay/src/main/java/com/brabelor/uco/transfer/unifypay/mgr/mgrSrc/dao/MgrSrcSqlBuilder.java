package com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the instruction sources (T_C_CM_MGR_SRC); the columns are those of MgrSrcColumnName.
 */
public class MgrSrcSqlBuilder extends UnifyPaySqlBuilder {

	public MgrSrcSqlBuilder() {
		// Table, recycle table and column enum all come from this package's enums.
		super(MgrSrcTableName.info, MgrSrcTableName.recycle, MgrSrcColumnName.class);
	}
}
