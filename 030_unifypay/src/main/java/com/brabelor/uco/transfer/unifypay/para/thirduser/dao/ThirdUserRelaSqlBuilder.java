package com.brabelor.uco.transfer.unifypay.para.thirduser.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the third-party users (T_C_CP_THD_USER); the columns are the property names of its pojo.
 */
public class ThirdUserRelaSqlBuilder extends UnifyPaySqlBuilder {

	public ThirdUserRelaSqlBuilder() {
		// With no column enum, the pojo's property names are used as they stand.
		super(ThirdUserRelaTableName.thirduser, null, null);
	}
}
