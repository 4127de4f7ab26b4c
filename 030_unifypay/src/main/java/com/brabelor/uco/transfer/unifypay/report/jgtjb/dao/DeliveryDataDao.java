package com.brabelor.uco.transfer.unifypay.report.jgtjb.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

/**
 * Data access of the delivery statistics report; its queries come from DeliveryDataSqlBuilder.
 */
public class DeliveryDataDao extends GeneralDao {

	public DeliveryDataDao(DbPool pool, SQLBuilder sqlBuilder) {
		// The pool and builder are the caller's. This class adds nothing to GeneralDao's own
		// queries.
		super(pool, sqlBuilder);
	}
}
