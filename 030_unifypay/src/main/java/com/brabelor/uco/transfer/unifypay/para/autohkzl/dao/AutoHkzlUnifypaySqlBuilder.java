package com.brabelor.uco.transfer.unifypay.para.autohkzl.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the automatic instruction settings (T_C_CP_AUTO); the columns are the property names of its pojo.
 */
public class AutoHkzlUnifypaySqlBuilder extends UnifyPaySqlBuilder {

	public AutoHkzlUnifypaySqlBuilder() {
		// Null column enum, so columns follow the pojo's property names.
		super(AutoHkzlUnifypayTableName.autoZl, AutoHkzlUnifypayTableName.recycle, null);
	}
}
