package com.brabelor.uco.transfer.para.hktype.dao;

import com.brabelor.uco.transfer.dao.TransferSqlBuilder;

import com.brabelor.uco.transfer.mgr.autogenhkzl.dao.AutoGenHkzlTableName;

/**
 * SQL of the payment types (T_S_HK_TYPE); the columns are the property names of HkType.
 */
public class HkTypeSqlBuilder extends TransferSqlBuilder {

	public HkTypeSqlBuilder() {
		// Reuses AutoGenHkzlTableName, so this builder and the batch-type query both work on
		// T_S_HK_TYPE and R_S_HK_TYPE_R.
		super(AutoGenHkzlTableName.userInfo, AutoGenHkzlTableName.recycle, null);
	}
}
