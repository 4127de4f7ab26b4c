/*
 * Binds a DAO to a DVPAccountPosSqlBuilder; the constructor stores the cast builder in the
 * inherited sqlbuilder field and fails for any other builder type.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

/**
 * DVP账户持仓持久层. <br>
 */
@Deprecated
public class DVPAccountPosDao extends GeneralDao {
	
	public DVPAccountPosDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		this.sqlbuilder = (DVPAccountPosSqlBuilder)sqlBuilder;
	}

}
