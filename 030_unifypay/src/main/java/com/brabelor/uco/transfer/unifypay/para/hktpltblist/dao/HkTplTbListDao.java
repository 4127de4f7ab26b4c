/*
 * Data access of the template table layouts with no queries of its own; all of them come from
 * GeneralDao, run over the pool and SQL builder passed in.
 */
package com.brabelor.uco.transfer.unifypay.para.hktpltblist.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class HkTplTbListDao extends GeneralDao {

	public HkTplTbListDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}
}
