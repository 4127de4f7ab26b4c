/*
 * Adds nothing to GeneralDao: every query it runs comes from the pool and SQLBuilder passed to its
 * constructor.
 */
package com.brabelor.uco.transfer.para.autohkzl.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class AutoHkzlDao extends GeneralDao {

	public AutoHkzlDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

}
