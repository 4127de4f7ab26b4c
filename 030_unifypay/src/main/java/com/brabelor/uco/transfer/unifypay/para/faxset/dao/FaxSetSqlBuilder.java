package com.brabelor.uco.transfer.unifypay.para.faxset.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the fax settings (T_C_CP_FAX); the columns are the property names of its pojo.
 */
public class FaxSetSqlBuilder extends UnifyPaySqlBuilder {

	public FaxSetSqlBuilder() {
		// No recycle table and no column enum for the fax settings.
		super(FaxSetTableName.eleFaxConfig, null, null);
	}
}
