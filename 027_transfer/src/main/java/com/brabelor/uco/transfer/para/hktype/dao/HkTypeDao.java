package com.brabelor.uco.transfer.para.hktype.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

/**
 * Data access of the payment types; all behaviour comes from GeneralDao and the SQL builder.
 */
public class HkTypeDao extends GeneralDao {

	public HkTypeDao(DbPool pool, SQLBuilder sqlBuilder) {
		// Accepts any SQLBuilder; HkTypeDataService passes a HkTypeSqlBuilder.
		super(pool, sqlBuilder);
	}
}
