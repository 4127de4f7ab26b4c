package com.brabelor.uco.transfer.unifypay.para.ipwhitelist.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the IP white list (T_C_CP_IPWL); the columns are those of IPWhiteListColumnName.
 */
public class IPWhiteListSqlBuilder extends UnifyPaySqlBuilder {

	public IPWhiteListSqlBuilder() {
		// The third argument names the column enum. Builders that map by property name pass null
		// here instead.
		super(IPWhiteListTableName.elecRela, null, IPWhiteListColumnName.class);
	}
}
