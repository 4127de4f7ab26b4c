package com.brabelor.uco.transfer.unifypay.para.bustyperela.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the business type relations (T_C_CP_BUSTYPE_RELA); the columns are those of BusTypeRelaColumnName.
 */
public class BusTypeRelaSqlBuilder extends UnifyPaySqlBuilder {

	public BusTypeRelaSqlBuilder() {
		// No recycle table is passed for the business type relations.
		super(BusTypeRelaTableName.elecRela, null, BusTypeRelaColumnName.class);
	}
}
